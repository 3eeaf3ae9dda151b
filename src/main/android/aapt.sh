#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources, after dependency:copy-dependencies (initialize)
# copied the resolved AARs to target/aar-files/{main,test}/.
#  1. unpacks each AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes (test-only AARs: target/test-classes), which javac, kotlinc and surefire see;
#  2. rewrites what aapt 1 cannot read in the AARs' res/ (see below);
#  3. runs aapt: R.java for store.vpnvendor.vpnclient and for every library package that has a non-empty R.txt,
#     and target/resources.ap_ (resources.arsc + compiled res + manifest + assets) for Robolectric.
# The app's res/ comes first: the first -S wins (app overrides libraries).
set -euo pipefail
BASE="$1"; T="$2"
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do command -v $tool >/dev/null ||
  { echo "aapt.sh: missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "aapt.sh: missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }

# up to date? (nothing newer than the last resources.ap_, and the unpacked classes still there)
if [ -f "$T/resources.ap_" ] && [ -d "$T/classes/androidx" ] && [ -d "$T/test-classes/androidx" ] &&
   [ -z "$(find "$0" "$BASE/pom.xml" "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" \
          "$BASE/src/main/assets" "$T/aar-files" -newer "$T/resources.ap_" -print -quit)" ]; then
  echo "aapt.sh: up to date"; exit 0
fi

rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
for scope in main test; do
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ $scope = test ]; then rm -rf "$d/res"; fi   # test-only AARs: classes only
  done
done

# aapt 1 (Android 10) predates some syntax that AGP 8 / aapt2 put into AAR resources; rewrite it:
#  <id name="x"/>                      -> <item type="id" name="x"/>
#  <attr format="..." name="android:x"> -> no format (aapt1: "Attribute android:x has already been defined")
#  <macro name="m">v</macro> + @macro/m -> v inlined, macro deleted (macros are aapt2-only, API 31)
#  "@id/x" in layouts/xml             -> "@+id/x" (aapt1 rejects forward references)
#  <dimen name="x">30%</dimen>         -> <item name="x" type="dimen">30%</item> (aapt1: "Fraction types not allowed")
# and, because Debian's framework-res.apk is API 29:
#  @android:color/system_* (API 31+)   -> #ff808080 (only in material's color-v31, values-v31/-v34)
#  android:lStar="n" (API 31)          -> dropped (the items also carry app:lStar)
#  <attr name="android:lStar"/>        -> local attr android_lStar: same R field name
#                                         (R.styleable.ColorStateListItem_android_lStar stays)
macros="$T/aar/macros.sed"
cat "$T"/aar/*/res/values*/*.xml 2>/dev/null |
  sed -n 's|.*<macro name="\([^"]*\)">\(.*\)</macro>.*|s#@macro/\1\([<"]\)#\2\\1#g|p' > "$macros"
find "$T"/aar/*/res -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
  -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
  -e '/<macro name=/d' \
  -e 's|"@id/|"@+id/|g' \
  -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
  -e 's|@android:color/system_[a-z0-9_]+|#ff808080|g' \
  -e 's| android:lStar="[^"]*"||g' \
  -e 's|<attr name="android:lStar"[[:space:]]*/>|<attr name="android_lStar" format="float"/>|g'
if [ -s "$macros" ]; then
  grep -rl '@macro/' "$T"/aar/*/res | xargs -r sed -i -E -f "$macros" -f "$macros"
fi

res=(-S "$BASE/src/main/res"); pkgs=()
for d in "$T"/aar/*/; do       # library overlays in name order (no conflicting duplicates in this set)
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/aapt"
# the API-29 framework-res knows no foregroundServiceType="systemExempted" (API 34): aapt gets a copy
# without it; Robolectric reads the manifest itself
sed -E 's| android:foregroundServiceType="[^"]*"||' "$BASE/src/main/AndroidManifest.xml" > "$T/aapt/AndroidManifest.xml"
set -x
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" -M "$T/aapt/AndroidManifest.xml" -I "$FW" \
  "${res[@]}" -A "$BASE/src/main/assets" --extra-packages "$extra" -F "$T/resources.ap_"
