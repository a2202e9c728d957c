#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#   1. unpack every AAR (listed, in Maven's class-path order, by maven-dependency-plugin:build-classpath
#      into target/aars-main.txt and target/aars-test.txt) and unzip its classes.jar and libs/*.jar
#      into target/classes (compile-scope AARs) or target/test-classes (test-scope AARs), so javac and
#      surefire both see them;
#   2. run Debian's aapt (v1) over src/main/res, stubs/res (the stand-ins' own resources, whose
#      R is made for each package of stubs/packages.txt) plus every AAR's res/ (the first -S wins: app first,
#      then the AARs in class-path order; --auto-add-overlay), writing R.java for the app package and,
#      via --extra-packages, for every AAR package that has resources (non-empty R.txt), and the
#      binary resource table target/<apk name>;
#   3. write com/android/tools/test_config.properties into target/test-classes for Robolectric's
#      binary-resources mode.
# Needs: bash, unzip, aapt and /usr/share/android-framework-res/framework-res.apk
#        (apt-get install unzip aapt android-framework-res).
# Usage: android-prepare.sh <basedir> <build dir> <app package> <apk name>
set -euo pipefail
base=$1 build=$2 appPkg=$3 apkName=$4
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$build/generated-sources/r
apk=$build/$apkName
for tool in unzip aapt; do
  command -v $tool >/dev/null || { echo "android-prepare: $tool not found (apt-get install unzip aapt android-framework-res)" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-prepare: $fw not found (apt-get install android-framework-res)" >&2; exit 1; }

# explode <list file> <unpack dir> <class dir>: unpacks each AAR of the list into <unpack dir>/NNN-name
# (numbered: two AARs may share a file name, e.g. android.arch.core:runtime and
# android.arch.lifecycle:runtime 1.1.1) and appends the dirs, in list order, to the array "unpacked".
explode() {
  local list=$1 dir=$2 classes=$3 i=0 aar d j
  unpacked=()
  rm -rf "$dir"; mkdir -p "$dir" "$classes"
  [ -s "$list" ] || return 0
  while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    d=$dir/$(printf '%03d' $i)-$(basename "$aar" .aar)
    unzip -q "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
    unpacked+=("$d")
  done < <(tr ':' '\n' < "$list"; echo)
  rm -f "$classes/META-INF/MANIFEST.MF"
}

explode "$build/aars-test.txt" "$build/aars/test" "$build/test-classes"
explode "$build/aars-main.txt" "$build/aars/main" "$build/classes"

args=(package -f -m --auto-add-overlay -M "$manifest" -I "$fw" -J "$gen" -F "$apk")
[ -d "$base/src/main/res" ] && args+=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && args+=(-S "$base/stubs/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
pkgs=()
[ -f "$base/stubs/packages.txt" ] && mapfile -t pkgs < "$base/stubs/packages.txt"
for d in "${unpacked[@]}"; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then args+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# two AARs may share a package (support-vector-drawable and animated-vector-drawable)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx -e "$appPkg" -e '' | paste -sd: - || true)
if [ -n "$extra" ]; then args+=(--extra-packages "$extra"); fi
rm -rf "$gen"; mkdir -p "$gen"
aapt "${args[@]}"

props=$build/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
cat > "$props" <<PROPS
android_merged_manifest=$manifest
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$apk
android_custom_package=$appPkg
PROPS
echo "android-prepare: ${#unpacked[@]} AARs; R.java for $appPkg and $(printf '%s' "$extra" | tr ':' '\n' | grep -c .) library packages; $apk"
