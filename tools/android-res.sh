#!/usr/bin/env bash
# The build's Android step, run by Maven in generate-sources (pom.xml, exec-maven-plugin):
# puts each AAR's classes.jar on the class path (target/classes), compiles src/main/res and the
# AARs' res with Debian's aapt2, links them against the API 29 framework into target/resources.ap_,
# writes R.java for the app and for each package whose R the code uses, and tells Robolectric
# where the manifest and the resources are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
t=$root/target
mkdir -p "$t/flat" "$t/classes" "$t/test-classes/com/android/tools"
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
# Packages without an AAR whose R the code uses: the app's classes (com.qx.student; the link writes R
# for the manifest's package, com.evnonia.student, too), its library module and unserved SDKs.
pkgs=(com.qx.student com.rendatro com.beizi.ad com.qq.e com.meishu.sdk)
res=()
for a in "$t"/aar/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
  if [ -f "$d/classes.jar" ] && [ ! -f "$t/flat/$name.jar.done" ]; then
    (cd "$t/classes" && jar xf "$d/classes.jar") && touch "$t/flat/$name.jar.done"
    # support-v4 23 keeps part of its classes (ScrollerCompatGingerbread ...) in libs/internal_impl-*.jar
    for j in "$d"/libs/internal_impl-*.jar; do [ ! -f "$j" ] || (cd "$t/classes" && jar xf "$j"); done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$t/flat/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$t/flat/$name.zip"
    res+=(-R "$t/flat/$name.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -f "$t/flat/app.zip"
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets) # the app's assets (city.txt), read through AssetManager
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --manifest src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -R "$t/flat/app.zip" \
  --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -o "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.evnonia.student
PROPS
