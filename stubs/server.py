#!/usr/bin/env python3
"""Stand-in for the app's two servers, which can't be reached here: the app's API (POST {api}/query)
and the stats site's profile refresh (GET {stats}/profile/{tag}/refresh). Standard library only.
It serves on 127.0.0.1 and the port given, holding the players of players.json (or the file given
second) in memory, and computes each answer from the request and that data.

    python3 stubs/server.py PORT [DATA_FILE]
"""
import datetime
import json
import os
import sys
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

RECENTLY = "Profile was refreshed recently. Please try again later."
RARE = ["chests__giant", "chests__magic", "chests__epic", "chests__super", "chests__legendary"]


def key(tag):
    return tag.strip().lstrip("#").upper()


class Store:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.cycle = data["cycle"]
        self.offers = data["shopOffers"]
        self.tournaments = data["tournaments"]
        self.players = {key(p["tag"]): dict(p, refreshed=0) for p in data["players"]}

    def chests(self, position):
        n = len(self.cycle)
        result = [{"tags": self.cycle[(position - 1) % n], "count": ""},
                  {"tags": self.cycle[position % n], "count": "next"}]
        for kind in RARE:
            ahead = [k for k in range(1, n + 1) if self.cycle[(position + k) % n] == kind]
            if ahead:
                result.append({"tags": kind, "count": "+%d" % ahead[0]})
        return result

    def shop_offers(self):
        day = datetime.date.today().toordinal()
        return [{"name": o["name"], "days": str(o["everyDays"] - day % o["everyDays"])} for o in self.offers]

    def query(self, body):
        if "tournament" in str(body.get("serviceName", "")):
            return {"data": self.tournaments}
        tag = str(body.get("code", ""))
        player = self.players.get(key(tag))
        if player is None:
            return {"tag": tag, "error": "MISSING", "errorText": "This profile is not tracked yet."}
        minutes = int((time.time() - player["refreshed"]) / 60) if player["refreshed"] else None
        return {"tag": player["tag"], "username": player["username"], "level": player["level"],
                "tip": "Never refreshed" if minutes is None else "Refreshed %d minutes ago" % minutes,
                "error": player["state"], "errorText": player["errorText"],
                "data": self.chests(player["position"]), "dataUpcommingShopOffer": self.shop_offers()}

    def refresh(self, tag):
        player = self.players.get(key(tag))
        now = time.time()
        if player is None:
            player = {"tag": tag, "username": tag, "level": "", "state": "PENDING", "errorText": "", "position": 0}
            self.players[key(tag)] = player
        elif now - player["refreshed"] < 60:
            return {"success": False, "secondsToUpdate": 0, "message": RECENTLY}
        else:
            player["position"] += 1
        player["refreshed"] = now
        return {"success": True, "secondsToUpdate": 3, "message": ""}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        path = urllib.parse.urlsplit(self.path).path
        length = int(self.headers.get("Content-Length", 0))
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.reply(400, {"error": "bad json"})
        if not path.endswith("/query"):
            return self.reply(404, {})
        self.reply(200, self.server.store.query(body))

    def do_GET(self):
        parts = urllib.parse.urlsplit(self.path).path.strip("/").split("/")
        if len(parts) != 3 or parts[0] != "profile" or parts[2] != "refresh":
            return self.reply(404, {})
        self.reply(200, self.server.store.refresh(urllib.parse.unquote(parts[1])))


def main():
    port = int(sys.argv[1])
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "players.json")
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.store = Store(data)
    print("stub server on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
