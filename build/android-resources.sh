#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the classpath, res/ and assets into aapt), runs Debian's aapt over the
# app's and the libraries' resources (R classes and the resource APK), writes BuildConfig and the test_config.properties
# through which Robolectric finds the resources.
# It also lays out the sources the build compiles: src/main/java and stubs/, less the files that build/excluded.txt
# names (a path, or a folder/** pattern, relative to the source root) unless <all> is true.
# The manifest that Robolectric reads is a copy whose baseURL setting points at <local server URL>.
# Usage: android-resources.sh <build directory> <version name> <build type> <all> <local server URL>
set -euo pipefail
target=$1; version=$2; buildType=$3; all=${4:-false}; localURL=${5:-}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/android
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/android"

# Sources
sources=$target/sources
rm -rf "$sources"; mkdir -p "$sources"
cp -r "$base/src/main/java/." "$sources/"
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$sources/"
if [ "$all" != true ]; then
    while read -r pattern; do
        case "$pattern" in
            ''|'#'*) ;;
            */'**') rm -rf "${sources:?}/${pattern%/\*\*}" ;;
            *) rm -f "${sources:?}/$pattern" ;;
        esac
    done < "$base/build/excluded.txt"
fi

# AARs: each unpacked once into target/android/aar/<name>
resArgs=(); assetArgs=(); packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/android/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib"); done
        rm -rf "$target/classes/META-INF"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resArgs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$dir/assets" ] && assetArgs+=(-A "$dir/assets")
done

# The app's own assets first: a clash goes to the app
assets=$target/android/assets
rm -rf "$assets"; mkdir -p "$assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
for a in "${assetArgs[@]}"; do
    [ "$a" = -A ] && continue
    cp -rn "$a/." "$assets/"
done

appRes=()
[ -d "$base/src/main/res" ] && appRes=(-S "$base/src/main/res")
extra=$(IFS=:; echo "${packages[*]}:com.mikepenz.fontawesome_typeface_library")
# The resource APK is what Robolectric reads (the manifest's meta-data included): its manifest is a copy whose
# baseURL setting points at the local server
manifest=$target/android/AndroidManifest.xml
sed "s|android:name=\"baseURL\" android:value=\"[^\"]*\"|android:name=\"baseURL\" android:value=\"$localURL\"|" \
    "$base/src/main/AndroidManifest.xml" > "$manifest"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${appRes[@]}" "${resArgs[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -A "$assets" -F "$target/android/resources.ap_"

mkdir -p "$gen/com/obnetec"
cat > "$gen/com/obnetec/BuildConfig.java" <<JAVA
package com.obnetec;

/** Written by the build (build/android-resources.sh). */
public final class BuildConfig {
    public static final boolean DEBUG = "debug".equals("$buildType");
    public static final String APPLICATION_ID = "com.obnetec";
    public static final String BUILD_TYPE = "$buildType";
    public static final String VERSION_NAME = "$version";
}
JAVA

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/android/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$assets
android_custom_package=com.obnetec
PROPS
