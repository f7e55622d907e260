#!/usr/bin/env python3
"""Writes the stand-in content server's placeholder pictures (stubs/data/files/*.png): one plain colour each, the QR
code's placeholder included. Pure Python (zlib + struct), nothing drawn or fetched."""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")

def png(name, w, h, pixel):
    raw = b"".join(b"\0" + b"".join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)

os.makedirs(os.path.join(OUT, "img", "share"), exist_ok=True)
png("cover-blue.png", 320, 180, lambda x, y: (58, 110, 190))
png("cover-green.png", 320, 180, lambda x, y: (60, 160, 100))
png("cover-orange.png", 320, 180, lambda x, y: (230, 140, 50))
png("banner.png", 640, 240, lambda x, y: (40, 60, 90))
png("avatar.png", 96, 96, lambda x, y: (150, 150, 160))
png("icon.png", 64, 64, lambda x, y: (220, 70, 60))
png("qr.png", 164, 164, lambda x, y: (30, 30, 30))
# invitation-card backgrounds that util/ShareUtils loads from static.example/img/share/
png("img/share/yc_fans_share_bg@5x.png", 335, 477, lambda x, y: (250, 236, 210))
png("img/share/yc_fans_share_bg@7x.png", 335, 477, lambda x, y: (250, 236, 210))
