#!/usr/bin/env bash
# Unpacks the AARs that android-libs resolved (target/aars): their classes (and libs/*.jar) go into the
# module's classes, their res/ into target/aar-res/<name>/res for aapt, rewritten where Debian's aapt
# (with the API 29 framework) can't read what aapt2 wrote. androidx.test's monitor is for the tests only.
set -euo pipefail
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar-unpacked" "$out/aar-res" "$out/test-libs"
mkdir -p "$out/classes" "$out/aar-res" "$out/test-libs"
# attributes that the API 29 framework knows
aapt dump resources "$fw" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$out/aar-res/framework-attrs.txt"
: > "$out/aar-res/packages.txt"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$out/aar-unpacked/$name"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [[ $name == monitor-* ]]; then
    cp "$d/classes.jar" "$out/test-libs/$name.jar"
    continue
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: nothing but META-INF
      unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$out/classes" 2>/dev/null || [ $? -eq 11 ]  # Kotlin's index of top-level functions
    fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    mkdir -p "$out/aar-res/$name"
    cp -r "$d/res" "$out/aar-res/$name/res"
    echo "$name $pkg" >> "$out/aar-res/packages.txt"
  fi
done
python3 "$(dirname "$0")/aapt-compat.py" "$out/aar-res"
