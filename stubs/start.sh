#!/bin/sh
# Starts the stand-ins the app talks to over the network: the gRPC backend replacement and its object store
# (stubs/backend, one process). Builds it first if needed, starts it in the background on free loopback ports,
# and waits until it has written its ports and trust store:
#   stubs/backend/target/run/backend.properties  Java properties for the app's test JVM (surefire argLine)
#   stubs/backend/target/run/backend.env         the same for sh, incl. TEST_JVM_ARGS
#   stubs/backend/target/run/backend.log         its log (SMS codes: "SMS phone=... code=...")
# Stop with stubs/stop.sh. Ports: BACKEND_GRPC_PORT / BACKEND_OSS_PORT (default 0 = free); more JVM options
# (e.g. -Dstub.accounts=PHONE:PASSWORD:NAME,...): BACKEND_JAVA_OPTS.
set -eu
cd "$(dirname "$0")/backend"
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
RUN=target/run

if [ -f "$RUN/backend.pid" ] && kill -0 "$(cat "$RUN/backend.pid")" 2>/dev/null; then
  echo "backend already running (pid $(cat "$RUN/backend.pid")); stubs/stop.sh stops it" >&2
  exit 1
fi

# build when the classes are missing or older than the sources or the schema
if [ ! -d target/lib ] || [ -n "$(find pom.xml src ../../src/main/proto -newer target/lib -print -quit)" ]; then
  mvn -B -q package
  touch target/lib
fi

mkdir -p "$RUN"
rm -f "$RUN/backend.env"
"$JAVA" ${BACKEND_JAVA_OPTS:-} --enable-native-access=ALL-UNNAMED -cp "target/classes:target/lib/*" stub.backend.BackendMain "$RUN" \
  "${BACKEND_GRPC_PORT:-0}" "${BACKEND_OSS_PORT:-0}" > "$RUN/backend.log" 2>&1 &
echo $! > "$RUN/backend.pid"

i=0
while [ ! -s "$RUN/backend.env" ]; do
  if ! kill -0 "$(cat "$RUN/backend.pid")" 2>/dev/null; then
    echo "backend did not start:" >&2
    cat "$RUN/backend.log" >&2
    rm -f "$RUN/backend.pid"
    exit 1
  fi
  i=$((i + 1))
  if [ $i -gt 600 ]; then
    echo "backend did not start within 60 s; see $(pwd)/$RUN/backend.log" >&2
    exit 1
  fi
  sleep 0.1
done
cat "$RUN/backend.env"
