#!/usr/bin/env bash
# Copies src/main/java into target/joined-src, less the files that pom.xml's <not.yet.joined>
# list names (globs relative to src/main/java): both kotlinc and javac compile that copy.
set -euo pipefail
shopt -s globstar nullglob
BASEDIR=$1; TARGET=$2; shift 2
OUT=$TARGET/joined-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASEDIR/src/main/java/." "$OUT/"
cd "$OUT"
for pattern in $*; do
  for f in $pattern; do rm -rf "$f"; done
done
echo "joined-src: $(find . -type f | wc -l) of $(find "$BASEDIR/src/main/java" -type f | wc -l) source files"
