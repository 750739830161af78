#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied (target/aar for the app,
# target/aar-test for the tests alone), puts their classes on the class path, then runs Debian's aapt
# over the app's and the libraries' resources: R for the app and for each library that reads its
# own R, and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
unpack() { # aar, classes folder
  local d=${1%.aar}
  rm -rf "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -acF "${pkg//.//}/R\$" >/dev/null; then
    pkgs+=("$pkg")
  fi
  return 0
}
for aar in $t/aar/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aar-test/*.aar; do
  [ -e "$t/aar/${aar##*/}" ] || unpack "$aar" $t/test-classes
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
