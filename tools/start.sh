#!/usr/bin/env bash
# Starts the app as a user would: builds it, then runs the device stand-in (stubs/device) under
# Robolectric against the stand-in campus server on loopback. Commands come from the script file
# given as the first argument, or from standard input. BUILD_DIR overrides the build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=${BUILD_DIR:-$PWD/target}
mvn -B -q -Dbuild.dir="$dir" -DskipTests test-compile dependency:build-classpath \
  -Dmdep.includeScope=test -Dmdep.outputFile="$dir/device-classpath.txt" >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -cp "$dir/test-classes:$dir/classes:$(cat "$dir/device-classpath.txt")" com.tortano.stub.device.Device "$@"
