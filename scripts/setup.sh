#!/usr/bin/env bash
# Installs the system tools the build calls when they are missing: Debian's aapt, its framework-res.apk, unzip, gcc.
set -euo pipefail
need=()
[ -x /usr/sbin/apache2 ] || need+=(apache2)  # the WebDAV server of scripts/webdav.sh
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v gcc >/dev/null || need+=(gcc)
if [ ${#need[@]} -gt 0 ]; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -q
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -q "${need[@]}"
fi
