#!/bin/bash
# Makes the app's placeholder art: one solid shape per drawable, with an optional word.
# Each line of tools/art.txt: name colour shape(circle|rect) size [word...]
set -e
cd "$(dirname "$0")/.."
out=src/main/res/drawable
while read -r name colour shape size word; do
  [ -z "$name" ] || [ "${name:0:1}" = "#" ] && continue
  m=$((size - 2))
  if [ "$shape" = circle ]; then draw="circle $((size / 2)),$((size / 2)) $((size / 2)),1"; else draw="rectangle 1,1 $m,$m"; fi
  args=(-size "${size}x${size}" xc:none -fill "$colour" -draw "$draw")
  if [ -n "$word" ]; then
    args+=(-fill white -stroke black -strokewidth 1 -font DejaVu-Sans-Bold -gravity center
           -pointsize $((size * 2 / (${#word} + 3))) -annotate 0 "$word")
  fi
  /usr/bin/convert "${args[@]}" "PNG32:$out/$name.png"
done < tools/art.txt
