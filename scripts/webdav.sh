#!/usr/bin/env bash
# Starts a WebDAV server for the app's remote backups (Sardine): Debian's apache2 with mod_dav_fs and basic auth,
# serving <dir>/files on this machine, and prints its URL. scripts/setup.sh installs apache2.
#   scripts/webdav.sh <dir> <user> <password> [port]   start (a free port when none is given)
#   scripts/webdav.sh stop <dir>                       stop the server started for <dir>
set -euo pipefail
if [ "$1" = stop ]; then
  pid=$(cat "$2/httpd.pid")
  kill "$pid"
  # gone only when it has removed its pid file, which must not be the next server's in the same folder
  while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
  exit
fi
dir=$(realpath -m "$1"); user=$2; password=$3; port=${4:-}
mkdir -p "$dir/files" "$dir/lock"
while [ -z "$port" ]; do
  port=$((20000 + RANDOM % 40000))
  (: < "/dev/tcp/127.0.0.1/$port") 2>/dev/null && port=""
done
htpasswd -bc "$dir/htpasswd" "$user" "$password" 2>/dev/null
modules=/usr/lib/apache2/modules
cat > "$dir/httpd.conf" <<EOF
LoadModule mpm_event_module $modules/mod_mpm_event.so
LoadModule authn_core_module $modules/mod_authn_core.so
LoadModule authn_file_module $modules/mod_authn_file.so
LoadModule authz_core_module $modules/mod_authz_core.so
LoadModule authz_user_module $modules/mod_authz_user.so
LoadModule auth_basic_module $modules/mod_auth_basic.so
LoadModule dav_module $modules/mod_dav.so
LoadModule dav_fs_module $modules/mod_dav_fs.so
LoadModule autoindex_module $modules/mod_autoindex.so
ServerName localhost
Listen 127.0.0.1:$port
PidFile $dir/httpd.pid
ErrorLog $dir/error.log
DocumentRoot $dir/files
DAVLockDB $dir/lock/DAVLock
<Directory />
  AllowOverride None
</Directory>
<Directory $dir/files>
  Dav On
  # a folder answers HEAD (Sardine's exists) with its listing
  Options Indexes
  AuthType Basic
  AuthName webdav
  AuthUserFile $dir/htpasswd
  Require valid-user
</Directory>
EOF
if [ "$(id -u)" = 0 ]; then
  # apache2 serves as an unprivileged user when started by root
  printf 'User www-data\nGroup www-data\n' >> "$dir/httpd.conf"
  chown -R www-data:www-data "$dir/files" "$dir/lock"
  # ... which must be able to pass through the folders above them
  d=$dir; while [ "$d" != / ]; do [ -n "$(find "$d" -maxdepth 0 -perm -o+x)" ] || chmod o+x "$d"; d=$(dirname "$d"); done
fi
rm -f "$dir/httpd.pid"
/usr/sbin/apache2 -f "$dir/httpd.conf" -k start
for _ in $(seq 50); do [ -s "$dir/httpd.pid" ] && break; sleep 0.1; done
echo "http://127.0.0.1:$port/"
