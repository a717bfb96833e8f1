#!/bin/bash
# Makes the app's placeholder art: one solid shape per drawable, with an optional word.
# Each line of tools/art.txt: name colour shape size [word...]
#   shape: circle or rect; circle-cut or rect-cut cuts the word out of the shape, so that it stays
#   readable where the code tints the icon; frameCxR is an outline split into C columns and R rows,
#   clear inside, with the word in its colour (frame alone is one cell).
#   size: N for a square, or WxH.
set -e
cd "$(dirname "$0")/.."
out=src/main/res/drawable
while read -r name colour shape size word; do
  [ -z "$name" ] || [ "${name:0:1}" = "#" ] && continue
  w=${size%x*}; h=${size#*x}
  args=(-size "${w}x${h}" xc:none -fill "$colour")
  case "$shape" in
    circle*) args+=(-draw "circle $((w / 2)),$((h / 2)) $((w / 2)),1") ;;
    rect*) args+=(-draw "rectangle 1,1 $((w - 2)),$((h - 2))") ;;
    frame*)
      cells=${shape#frame}; cols=${cells%x*}; rows=${cells#*x}
      args+=(-fill none -stroke "$colour" -strokewidth 3 -draw "rectangle 1,1 $((w - 2)),$((h - 2))")
      for ((i = 1; i < ${cols:-1}; i++)); do args+=(-draw "line $((w * i / cols)),0 $((w * i / cols)),$h"); done
      for ((i = 1; i < ${rows:-1}; i++)); do args+=(-draw "line 0,$((h * i / rows)) $w,$((h * i / rows))"); done ;;
  esac
  if [ -n "$word" ]; then
    text=(-font DejaVu-Sans-Bold -gravity center -pointsize $((w * 2 / (${#word} + 3))) -annotate 0 "$word")
    case "$shape" in
      *-cut) args+=(\( -size "${w}x${h}" xc:none -fill white "${text[@]}" \) -compose DstOut -composite) ;;
      frame*) args+=(-stroke none -fill "$colour" "${text[@]}") ;;
      *) args+=(-fill white -stroke black -strokewidth 1 "${text[@]}") ;;
    esac
  fi
  /usr/bin/convert "${args[@]}" "PNG32:$out/$name.png"
done < tools/art.txt
