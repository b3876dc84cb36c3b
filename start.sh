#!/usr/bin/env bash
# Starts the program: the stand-in backend on 127.0.0.1:8095, then the app under Robolectric from
# its launcher activity to the login screen; each screen it shows is saved as target/screen-*.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:$(cat target/classpath.txt)" autoit.backend.StandInBackend 8095 &
backend=$!
trap 'kill $backend' EXIT
mvn -q -B surefire:test -Dtest=StartApp -Dautoit.server=http://127.0.0.1:8095
