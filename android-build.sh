#!/usr/bin/env bash
# Called by Maven (pom.xml) with a file listing the AAR dependencies: puts their classes on the
# class path (target/classes), makes R.java and the resource APK with Debian's aapt, and tells
# Robolectric where the manifest and that APK are.
set -euo pipefail
t=target
res=(-S src/main/res)
packages=()
while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  d=$t/aar/${aar##*/repository/}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d $t/classes; fi
  done
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  # The old support libraries' attributes clash with androidx's: only their R classes are made.
  case "$aar" in */com/android/support/*) ;; *) if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi ;; esac
done < "$1"
mkdir -p $t/generated-sources/r $t/classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
