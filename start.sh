#!/usr/bin/env bash
# Starts the app in Robolectric (its Android host here) with the config server of stubs/server
# running on this machine; prints each screen and saves it as target/<screen>.png.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8000 --directory stubs/server >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q -B install -DskipTests
mvn -q -B -pl 002_rabbitrun test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v "TEST_D\|WARN\|^\s*at \|^\s*\.\.\. "
