#!/usr/bin/env bash
# Starts the stand-in server from stubs/ and launches Main_Screen under Robolectric (the app's host
# here), printing what the screen shows; then stops both.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
java -cp target/test-classes standin.StandInServer 8089 &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest=Launch -Depos.service.host=127.0.0.1:8089 2>&1 | grep -E '^(Title|Text|Tile):'
