#!/usr/bin/env bash
# Run by Maven in generate-sources, from target/: unpacks the AARs that Maven copied (it puts no
# AAR on a class path) into the class folders, then makes R and resources.ap_ with Debian's aapt.
set -e
base=$1
unpack() {
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    out=unpacked/$(basename "$aar" .aar)
    mkdir -p "$out"
    (cd "$out" && jar xf "../../$aar")
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
  done
}
unpack aars classes
unpack test-aars test-classes
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" -S unpacked/com.android.support.appcompat-v7/res \
  -S unpacked/com.android.support.coordinatorlayout/res -S unpacked/com.android.support.support-compat/res \
  -A "$base/src/main/assets" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -J generated-sources/r -F resources.ap_
