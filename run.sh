#!/usr/bin/env bash
# Starts the app: the stub server on 127.0.0.1, the base-URL settings pointed at it, and the start
# screen under Robolectric (the host here), typing each tag given and printing what the screens show.
# The app's own stack traces (logcat on a device) are left out.
#   ./run.sh 2PP 8QGR
set -e
cd "$(dirname "$0")"
port=${PORT:-8765}
log=$(mktemp)
python3 stubs/server.py "$port" > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$log"' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
mvn -q -B -Dstyle.color=never test -Dtest=RunApp -Dtags="$*" \
    -Dnextchest.url.base="http://127.0.0.1:$port/api/" -Dnextchest.url.stats="http://127.0.0.1:$port/" \
    2>/dev/null | grep -vE '^(WARNING|INFO): ' || true
