#!/bin/sh
# Unpacks the AARs given, their classes into target/classes, and runs aapt: R in target/r, target/app.apk.
set -e
mkdir -p target/classes target/r
res= pkgs=
for a in "$@"; do
    d=target/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    [ ! -f "$d/classes.jar" ] || (cd target/classes && jar xf "../../$d/classes.jar")
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/app.apk --extra-packages "$pkgs"
