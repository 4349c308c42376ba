# Puts the AARs' classes on the class path and links every resource into target/app.ap_ with Debian's aapt.
set -e
C=node_modules/@capacitor/android/capacitor/src/main
for a in target/aar/*.aar; do
	d=${a%.aar}
	unzip -qo $a -d $d
	unzip -qo $d/classes.jar -d target/classes
	[ -d $d/res ] || continue
	find $d/res -name '*.xml' -exec sed -i 's/<id /<item type="id" /' {} +
	S="$S -S $d/res"
	P=$P$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml):
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $C/res $S -A src/main/assets -A $C/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J target/r --custom-package com.getcapacitor.android --extra-packages $P -F target/app.ap_
