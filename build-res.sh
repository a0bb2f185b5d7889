#!/bin/sh
# Build step, run by pom.xml in generate-sources: unpacks the AARs that maven-dependency-plugin copied
# (their classes onto the class paths, their res/ for aapt), then has aapt make R and the resource apk.
set -e
cd target
S= P=
for a in aar/*.aar; do
  d=${a%.aar}
  mkdir -p $d
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    # aapt rejects <id name="x"/>
    find $d/res -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' {} +
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
for a in aar-test/*.aar; do
  unzip -qo $a classes.jar -d ${a%.aar}
  unzip -qo ${a%.aar}/classes.jar -d test-classes
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages ${P#:} -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $S -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
