#!/usr/bin/env bash
# The start command: starts the app under Robolectric as Android would (the manifest's Application, the launcher
# Activity SplashAy and whatever it opens), with the server stand-in, and prints the Activity that shows, the texts
# on its screen and the path of a PNG of it (src/test/java/com/torvinor/remember/ui/splash/StartCommand.kt).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/start && rm -f target/start/report.txt
mvn -B -q test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false "$@" > target/start.log 2>&1 || { cat target/start.log; exit 1; }
cat target/start/report.txt
