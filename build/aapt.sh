#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the support-library AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path
# (target/classes; androidx test AARs into target/test-libs) and runs Debian's aapt over
# src/main/res and every AAR's res/ into target/resources.ap_, generating one R class per package.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "build/aapt.sh: aapt and $FRAMEWORK are needed: apt-get install aapt android-framework-res" >&2
  exit 1
fi
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-libs"

# Packages of the app's own code that import or use an R class of their own.
PACKAGES=(com.bravoria.adadapter com.bravoria.call com.bravoria.colorphone.gdpr com.eltaria.assistant
  com.miterix.api.ads.sdk com.ralraria.ad com.tormerio.affiliateads com.tormerio.chargingalert
  com.tormerio.chargingreport com.tormerio.flashlight net.vallara.ads.adadapter.AmazondtbAdapter
  net.vallara.service)
RES=(-S src/main/res)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest="$T/classes"
  case "$name" in androidx.*) dest="$T/test-libs" ;; esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d "$dest"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
extra=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/generated-sources/r" --extra-packages "$extra"
