#!/usr/bin/env bash
# Stops the shop server stand-in that start.sh started (its process id is in $ROOT/.run/server.pid).
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
if [ -f "$ROOT/.run/server.pid" ]; then
    kill "$(cat "$ROOT/.run/server.pid")" 2>/dev/null || true
    rm -f "$ROOT/.run/server.pid"
fi
