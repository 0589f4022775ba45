#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths, links the app's and the libraries' resources with
# Debian's aapt, writes the R classes and Robolectric's test_config.properties. Run by pom.xml in
# generate-sources.
set -euo pipefail
frameworkRes=$1
top=$(pwd)
t=$top/target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
resArgs=()
packages=()
unpack() { # $1 aar, $2 classes dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$t/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    python3 "$top/build/fix-library-res.py" "$dir/res"
    resArgs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in "$t"/aars/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resArgs[@]}" \
  "${assets[@]}" -I "$frameworkRes" -J "$gen" -F "$t/resources.ap_"
appPackage=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
appR=$gen/${appPackage//.//}/R.java
# The libraries' R classes hand on to the app's: their nested classes extend the app's.
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/; s/public final class R {/public class R {/' "$appR"
nested=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$appR")
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$p" = "$appPackage" ] && continue
  d=$gen/${p//.//}
  mkdir -p "$d"
  {
    echo "package $p;"
    echo "public final class R {"
    for n in $nested; do echo "  public static final class $n extends $appPackage.R.$n {}"; done
    echo "}"
  } > "$d/R.java"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$appPackage
PROPS
# The trust store of test runs: the JVM's certificates and the account server stand-in's, as a
# device that trusts that server would have them.
store=$t/test-truststore.p12
rm -f "$store"
keytool -importkeystore -noprompt -srckeystore "$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib/security/cacerts" \
  -srcstorepass changeit -destkeystore "$store" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
keytool -importcert -noprompt -alias account-server -file stubs/account-server/server.crt -keystore "$store" -storepass changeit >/dev/null
