#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aar and makes R with Debian's aapt.
# Usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
aar=$target/aar

# Main AARs: each unpacked into its own folder; their classes merged into one jar for kotlinc
# and unpacked into target/classes for javac and the tests.
rm -rf "$aar/unpacked" "$aar/classes"
mkdir -p "$aar/unpacked" "$aar/classes" "$target/classes" "$target/test-classes"
res_args=()
packages=()
for file in "$aar"/main/*.aar; do
  name=$(basename "$file" .aar)
  dir=$aar/unpacked/$name
  unzip -q -o "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$aar/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
(cd "$aar/classes" && jar cf "$aar/classes.jar" .)
cp -r "$aar/classes/." "$target/classes/"

# Test AARs (Robolectric's androidx.test): their classes go to target/test-classes.
for file in "$aar"/test/*.aar; do
  [ -f "$file" ] || continue
  dir=$aar/unpacked/test-$(basename "$file" .aar)
  unzip -q -o "$file" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/test-classes"
done

gen=$target/generated-sources/r
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
