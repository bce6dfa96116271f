#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (main: compile and
# runtime scope; test: all scopes), puts their classes on the class path (target/classes, or
# target/test-classes for the test-only ones) and compiles the app's resources with the AARs'
# resources into R classes and the resource APK that Robolectric loads.
# Usage: build/aars.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # aar, dir, classes-dir
  mkdir -p "$2"
  unzip -q -o "$1" -d "$2"
  for jar in "$2/classes.jar" "$2"/libs/*.jar; do
    # unzip answers 11 for a jar that holds nothing but META-INF.
    [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$3" >/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}

res=()
packages=()
for aar in $(cd "$t/aars/test" && find . -name '*.aar' | sort); do
  dir="$t/aar/$(echo "${aar#./}" | tr / _)"
  if [ -f "$t/aars/main/$aar" ]; then
    unpack "$t/aars/main/$aar" "$dir" "$t/classes"
    # AndroidX repeats the support library's resources under other packages: their R
    # classes are made from the support library's resources.
    case "$aar" in
      ./androidx/*) ;;
      *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res") ;;
    esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  else
    unpack "$t/aars/test/$aar" "$dir" "$t/test-classes"
  fi
done

# The project's own packages whose R the code imports.
packages+=(com.teltavia.friendcirclecomponent)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
