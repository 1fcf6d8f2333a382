#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources): unpacks the AARs onto the class paths, makes R and
# the resource table with Debian's aapt, and the certificate and hosts file of the stand-ins.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() {
  for a in $T/$1/*.aar; do
    d=$T/aar/$(basename $a .aar)
    rm -rf $d
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      if [ -f $j ]; then unzip -qo $j -d $T/$2; fi
    done
  done
}
unpack aars classes
unpack test-aars test-classes
res=()
pkgs=""
for d in $T/aar/*/; do
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${res[@]}" \
  --extra-packages ${pkgs#:} -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=random.ru.handshaker\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/$T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
printf '127.0.0.1 api.vk.com\n127.0.0.1 localhost\n' > $T/hosts
if [ ! -f $T/trust.p12 ]; then
  rm -f $T/vk.p12
  keytool -genkeypair -alias vk -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.vk.com \
    -ext SAN=dns:api.vk.com,dns:localhost -keystore $T/vk.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias vk -keystore $T/vk.p12 -storepass changeit -file $T/vk.cer
  keytool -importcert -noprompt -alias vk -file $T/vk.cer -keystore $T/trust.p12 -storetype PKCS12 -storepass changeit
fi
