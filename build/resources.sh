#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path, compiles their res/ together with src/main/res by Debian's
# aapt into R classes and a resource apk, and tells Robolectric where the manifest and that apk are.
set -euo pipefail
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=()
pkgs=()
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 does not know the <id name="x"/> form of newer AARs.
        find "$d/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# pagerslidingtabstrip is written against the support library's ViewPager: point it at androidx's.
java -cp "$T/asm/*" build/Remap.java $T/classes/com/astuetz
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syritra.wificonnectonoff
CONFIG
