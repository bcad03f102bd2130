#!/usr/bin/env bash
# Developer check while areas are brought in side by side: regenerates R into OUT and compiles every
# source file (src/main/java, stubs, R) with javac, excludes ignored; errors go to OUT/errors.txt.
# Usage: build/check.sh OUT [path-prefix-to-show ...]
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:?out dir}; shift
mkdir -p "$out"
if [ ! -f "$base/target/cp.txt" ] || [ "$base/pom.xml" -nt "$base/target/cp.txt" ]; then
  (cd "$base" && mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile="$base/target/cp.txt" >/dev/null)
fi
mkdir -p "$out/aars"; for d in "$base"/target/aars/*; do ln -sfn "$d" "$out/aars/"; done
if ! bash "$base/build/android-res.sh" "$out" > "$out/aapt.txt" 2>&1; then echo "aapt failed:"; cat "$out/aapt.txt"; fi
find "$base/src/main/java" "$base/stubs" "$out/generated-sources/r" -name '*.java' 2>/dev/null > "$out/sources.txt"
rm -rf "$out/cls"; mkdir -p "$out/cls"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out/cls" \
  -cp "$(cat "$base/target/cp.txt"):$base/target/aar-classes" @"$out/sources.txt" > "$out/errors.txt" 2>&1
echo "total errors: $(grep -c ': error:' "$out/errors.txt")"
for p in "$@"; do echo "errors under $p: $(grep ': error:' "$out/errors.txt" | grep -c "$p")"; done
