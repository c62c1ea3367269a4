#!/usr/bin/env bash
# Unpacks each AAR (its classes onto the class path) and makes R with Debian's aapt.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/aar/x $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/test/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/x/$n
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  if [ -f "$t/aar/main/$n.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ -f "$t/aar/main/$n.aar" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
