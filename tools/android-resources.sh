#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin from the project's root, in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,all}, puts their classes on the
# compile and test class paths, merges their manifests into the app's, and runs Debian's aapt over the app's
# res and the libraries' res: R classes (target/generated-sources/aapt) and target/resources.ap_, which
# Robolectric loads through com/android/tools/test_config.properties.
# Argument: the framework-res.apk to link against.
set -euo pipefail
FRAMEWORK=${1:?framework-res.apk}
T=target
X=$T/aar/x
mkdir -p $X $T/classes $T/test-classes $T/generated-sources/aapt

# The set of AARs; when it changes, classes of a removed library must not survive.
SET=$( (cd $T/aar/main && ls; echo ---; cd ../all && ls) )
if [ "$SET" != "$(cat $T/aar/set.txt 2>/dev/null)" ]; then
    rm -rf $T/classes $T/test-classes $T/maven-status $X $T/resources.ap_
    mkdir -p $X $T/classes $T/test-classes
fi

unpack() { # $1 aar file -> prints the unpacked folder
    local name=$(basename "$1" .aar) dir
    dir=$X/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        # aapt v1 reads no aapt2-only forms: rewrite them in the library's res
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e \
                's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g; s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g'
            find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
        fi
    fi
    echo "$dir"
}

classes_into() { # $1 unpacked aar, $2 output folder
    [ -f "$1/classes.jar" ] && unzip -q -o "$1/classes.jar" -d "$2"
    for j in "$1"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    return 0
}

MAIN_DIRS=()
for a in $T/aar/main/*.aar; do MAIN_DIRS+=("$(unpack "$a")"); done
if [ "$SET" != "$(cat $T/aar/set.txt 2>/dev/null)" ]; then
    for d in "${MAIN_DIRS[@]}"; do classes_into "$d" $T/classes; done
    for a in $T/aar/all/*.aar; do
        [ -f "$T/aar/main/$(basename "$a")" ] || classes_into "$(unpack "$a")" $T/test-classes
    done
    echo "$SET" > $T/aar/set.txt
fi

# Skip manifest merge and aapt when nothing they read has changed.
STAMP=$T/aar/aapt.stamp
if [ -f $T/resources.ap_ ] && [ -f $STAMP ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml tools $T/aar/set.txt -newer $STAMP 2>/dev/null | head -1)" ]; then
    exit 0
fi

java tools/ManifestMerge.java src/main/AndroidManifest.xml $T/AndroidManifest.xml "${MAIN_DIRS[@]}"

RES_ARGS=(-S src/main/res)
PKGS=()
for d in "${MAIN_DIRS[@]}"; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/aapt && mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay --no-version-vectors -M $T/AndroidManifest.xml "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/aapt --extra-packages "$EXTRA" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.draretra.lotto649germany
EOF
touch $STAMP
