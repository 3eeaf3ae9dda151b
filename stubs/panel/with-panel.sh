#!/usr/bin/env bash
# Starts the panel stand-in (panel_server.py) on loopback, runs the given command, then stops the panel.
# Usage: bash stubs/panel/with-panel.sh COMMAND [ARGS...]
set -u
here=$(cd "$(dirname "$0")" && pwd)
port=${PANEL_PORT:-8787}
export PANEL_MAIL_FILE=${PANEL_MAIL_FILE:-/tmp/panel-mail.log}
: > "$PANEL_MAIL_FILE"
python3 "$here/panel_server.py" --port "$port" > /tmp/panel-server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for _ in $(seq 50); do
  python3 -c "import urllib.request; urllib.request.urlopen('http://127.0.0.1:$port/api/v1/ping')" 2>/dev/null && break
  sleep 0.2
done
"$@"
