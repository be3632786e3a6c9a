#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path
# and lets Debian's aapt make R (nic.ap.epos.R and the libraries' R) and the resource apk.
set -euo pipefail
T=target
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/aapt"
# Dependents before their dependencies: the first -S wins.
order="material appcompat appcompat-resources android-maps-utils"
res=() pkgs=()
for f in $order $(ls "$T/aar-files" | sed 's/\.aar$//'); do
  [ -f "$T/aar-files/$f.aar" ] && [ ! -d "$T/aar/$f" ] || continue
  d="$T/aar/$f"; unzip -q -o "$T/aar-files/$f.aar" -d "$d"
  case "$f" in monitor|espresso-*|junit|core-ktx|ext-junit|runner) out="$T/test-classes";; *) out="$T/classes";; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" --custom-package nic.ap.epos --extra-packages "$extra" \
  -F "$T/aapt/resources.ap_"
