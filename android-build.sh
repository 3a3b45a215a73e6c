#!/bin/sh
# Maven's generate-sources step (see pom.xml): unpacks the AAR libraries that the dependency
# plugin copied into target/aar, links the app's resources with theirs through aapt into
# target/resources.ap_, and compiles the native game library's stand-in (stubs/gamecherry.c).
# $1 is the JDK whose JNI headers gcc takes.
set -e
T=target
RES=""
PACKAGES=""
for aar in $T/aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $T/classes
	[ -d "$dir/res" ] && RES="$RES -S $dir/res"
	PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p $T/generated-sources/r $T/native
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
	--auto-add-overlay --extra-packages "${PACKAGES#:}" \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# The committed R.java fixes the app's own ids (src/main/res/values/public.xml gives aapt the same).
rm $T/generated-sources/r/com/melnovio/gamecherry/R.java
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -o $T/native/libgamecherry.so stubs/gamecherry.c
