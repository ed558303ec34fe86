#!/bin/sh
# Stops the backend replacement started by stubs/start.sh (by the pid it wrote).
set -eu
cd "$(dirname "$0")/backend"
PID_FILE=target/run/backend.pid
if [ ! -f "$PID_FILE" ]; then
  echo "backend not running" >&2
  exit 0
fi
PID=$(cat "$PID_FILE")
if kill "$PID" 2>/dev/null; then
  i=0
  while kill -0 "$PID" 2>/dev/null && [ $i -lt 100 ]; do
    i=$((i + 1))
    sleep 0.1
  done
fi
rm -f "$PID_FILE" target/run/backend.env target/run/backend.properties
