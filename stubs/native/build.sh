#!/bin/sh
# Builds the stand-in for the native library "companion" (stubs/native/companion.c) into <outdir>/libcompanion.so.
set -e
if [ $# -ne 1 ]; then
    echo "usage: $0 <outdir>" >&2
    exit 2
fi
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$1"
gcc -shared -fPIC -O2 -Wall -Wextra \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$1/libcompanion.so" "$(dirname "$0")/companion.c"
