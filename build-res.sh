#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support library's AARs, puts their classes on the
# class path, links their resources with the app's manifest through Debian's aapt, and tells
# Robolectric where the linked manifest and resources are.
set -euo pipefail
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$t/aar-x/$name"
  (cd "$t/aar-x/$name" && jar xf "../../aar/$name.aar")
  # androidx.test is only for the tests
  case "$name" in androidx.test.*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  (cd "$out" && jar xf "../aar-x/$name/classes.jar")
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
res() { echo "$t/aar-x/com.android.support.$1-28.0.0/res"; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S "$(res appcompat-v7)" -S "$(res coordinatorlayout)" -S "$(res support-compat)" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat \
  -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=net.beautysalongames.pool_party_drama
PROPS
