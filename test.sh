#!/bin/sh
# Builds the app and runs its tests against the replacements of stubs/: starts them (stubs/start.sh), runs
# `mvn -B clean test` with their JVM options, and stops them again, also when the tests fail. The exit status
# is the tests'. Extra Maven arguments are handed on, e.g. ./test.sh -Dtest=LaunchAppTest
cd "$(dirname "$0")"
if [ -z "${JAVA_HOME:-}" ]; then
  JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
  export JAVA_HOME PATH="$JAVA_HOME/bin:$PATH"
fi
stubs/start.sh || { stubs/stop.sh; exit 1; }
. stubs/backend/target/run/backend.env
mvn -B clean test -Dstub.args="$TEST_JVM_ARGS" "$@"
status=$?
stubs/stop.sh
exit $status
