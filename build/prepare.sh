#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): puts the classes of the AAR
# dependencies on the class path, builds the bundled content database from its SQL, and has aapt
# generate R (for the app and each library package) and the resources apk that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
x=$target/aar-x
mkdir -p "$x" "$target/classes" "$target/test-classes"
# Each AAR is unzipped once; its classes go to the main or the test class path.
for scope in main test; do
  for aar in "$target/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    [ -d "$x/$name" ] && continue
    mkdir -p "$x/$name"; unzip -q -o "$aar" -d "$x/$name"
    [ "$scope" = main ] && out=$target/classes || { out=$target/test-classes; rm -rf "$x/$name/res"; }
    for jar in "$x/$name/classes.jar" "$x/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
    [ -d "$x/$name/res" ] || continue
    # aapt v1 rejects three forms that newer AARs use
    find "$x/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[A-Za-z]+")[[:space:]]+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
    find "$x/$name/res" -not -path '*/values*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  done
done
res=() packages=()
for dir in "$x"/*/; do
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=$target/assets
rm -rf "$assets"; mkdir -p "$assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$assets/"; fi
if [ -d "$base/src/main/sql" ]; then
  mkdir -p "$assets/db"
  for sql in "$base/src/main/sql"/*.sql; do
    db=$assets/db/$(basename "$sql" .sql)
    sqlite3 "$db" < "$sql"
  done
fi
r=$target/generated-sources/r
rm -rf "$r"; mkdir -p "$r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" \
  -A "$assets" \
  --extra-packages "$extra" \
  -J "$r" -F "$target/resources.ap_"
