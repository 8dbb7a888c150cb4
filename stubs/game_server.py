#!/usr/bin/env python3
"""Stand-in for the game's server, which is not rebuilt.

Python 3 standard library only. It speaks the project's own protocol: POST /api/<method> with
form-encoded parameters, a JSON reply with "success". Every answer is computed from the data in
stubs/game.json and the request; all state is kept in memory and lost when the process stops.

    python3 stubs/game_server.py [port]

listens on 127.0.0.1 (the given port, or 0 / none = a free one) and prints "PORT <n>" as its
first line of output.

Methods: login (udid), saveChanges (changes = JSON array of change events), setAccountName
(name), requestPart (itemId, profileIds comma separated), visitNeighbor (profileId), and, for
tests, debugState: what reached the server (events, account names, part requests, visits).
Every method but login acts for the last udid that logged in. "now" is int(time.time()).

game.json:
- Times are RELATIVE: a cell's startTime, a userAttraction's startTime and playerData.energyTime
  are seconds from now (negative = that long ago; a cell startTime of 0 = idle). They become
  absolute server times when the player is first loaded (first login of its udid) and, for the
  neighbours' zoos, when the server starts.
- board.cells: "x,z,itemId,secondaryItemId,state,startTime,flags[,preparationStage]"; x and z are
  board units (120 per grid cell) of the cell's origin corner. The optional 8th field is the
  stage of a staged building still being built (absent = finished). The login reply joins the
  cells with ";" into serializedCells.
- storedItems is {itemId: count} and userAttractions a list; the server adds the "class" tags.
- A player with "copyOf" is that player's data with its own userInfo values on top. A udid that
  is not in the data gets a fresh copy of the default player, in the tutorial (tutorialStep 0);
  "KNOWN#anything" gets a fresh copy of the known player KNOWN, as it is in the data.
- A neighbour visit gives, on the first visit of a (UTC) day per neighbour, neighborVisitBonus
  energy, cashPerLevel * the neighbour's level cash and experiencePerLevel * level experience.
"""
import copy
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "game.json")))
ITEMS = {item["id"]: item for item in DATA["items"]}
NEIGHBORS = {n["profileId"]: n for n in DATA["neighbors"]}
LOCK = threading.Lock()


def now():
    return int(time.time())


def absolute_cells(cells, t):
    out = []
    for cell in cells:
        fields = cell.split(",")
        rel = int(fields[5])
        fields[5] = str(t + rel if rel else 0)
        out.append(",".join(fields))
    return out


def resolve(udid):
    player = copy.deepcopy(DATA["players"][udid])
    if "copyOf" in player:
        base = resolve(player["copyOf"])
        base["userInfo"].update(player["userInfo"])
        player = base
    return player


def materialise(player, t):
    player["playerData"]["energyTime"] += t
    for attraction in player["userAttractions"]:
        attraction["startTime"] += t
    player["board"]["cells"] = absolute_cells(player["board"]["cells"], t)
    return player


START = now()
STATE = {"players": {}, "events": [], "accountNames": {}, "partRequests": [], "visits": {},
         "lastUdid": None,
         "neighborCells": {pid: absolute_cells(n["board"]["cells"], START) for pid, n in NEIGHBORS.items()}}


def player_for(udid):
    if udid not in STATE["players"]:
        if udid.split("#")[0] in DATA["players"]:
            player = resolve(udid.split("#")[0])
        else:
            player = resolve(DATA["defaultUdid"])
            player["userInfo"].update({"profileId": "p-" + udid, "name": "Player", "tutorialStep": 0})
        STATE["players"][udid] = materialise(player, now())
    return STATE["players"][udid]


def tagged(name, values):
    return dict({"class": name}, **values)


def item_json(item):
    out = tagged("Item", item)
    if "attraction" in item:
        out["attraction"] = tagged("Attraction", item["attraction"])
    return out


def board_json(width, height, cells):
    return {"class": "Board", "width": width, "height": height, "serializedCells": ";".join(cells)}


def profile_json(n):
    return tagged("ProfileInfo", {k: n[k] for k in ("profileId", "name", "avatar", "level", "water")})


def login(params):
    udid = params["udid"]
    player = player_for(udid)
    STATE["lastUdid"] = udid
    info = player["userInfo"]
    board = player["board"]
    return {
        "success": True,
        "now": now(),
        "userInfo": tagged("UserInfo", dict(info, displayExperience=info["experience"])),
        "playerData": player["playerData"],
        "appConstants": tagged("AppConstants", DATA["appConstants"]),
        "levels": DATA["levels"],
        "items": [item_json(item) for item in DATA["items"]],
        "board": board_json(board["width"], board["height"], board["cells"]),
        "storedItems": {k: {"class": "UserItem", "itemId": int(k), "count": n}
                        for k, n in player["storedItems"].items()},
        "userAttractions": {str(a["slot"]): tagged("UserAttraction", a) for a in player["userAttractions"]},
        "driveStarData": DATA["driveStarData"],
        "breedingSlotsSchedule": DATA["breedingSlotsSchedule"],
        "groupMembers": [profile_json(n) for n in DATA["neighbors"]],
        "tutorial": DATA["tutorial"],
        "dialogs": DATA["dialogs"],
    }


def save_changes(params):
    changes = json.loads(params["changes"])
    STATE["events"].extend(dict(e, udid=STATE["lastUdid"]) for e in changes)
    return {"success": True, "count": len(changes)}


def set_account_name(params):
    name = params["name"].strip()
    if not 1 <= len(name) <= 20:
        return {"success": False, "message": "Name must be 1 to 20 characters"}
    udid = STATE["lastUdid"]
    player_for(udid)["userInfo"]["name"] = name
    STATE["accountNames"][udid] = name
    return {"success": True, "name": name}


def request_part(params):
    item = ITEMS[int(params["itemId"])]
    asked = [pid for pid in params["profileIds"].split(",") if pid]
    STATE["partRequests"].extend({"udid": STATE["lastUdid"], "itemId": item["id"], "profileId": pid} for pid in asked)
    count = len(asked)
    return {"success": True, "count": count,
            "message": "Asked %d %s for %s" % (count, "neighbour" if count == 1 else "neighbours", item["name"])}


def visit_neighbor(params):
    neighbor = NEIGHBORS[params["profileId"]]
    key = STATE["lastUdid"] + "/" + neighbor["profileId"]
    bonus = DATA["neighborVisitBonus"]
    day = now() // 86400
    first = STATE["visits"].get(key) != day
    reward = {"rewardEnergy": bonus["energy"] if first else 0,
              "rewardCash": bonus["cashPerLevel"] * neighbor["level"] if first else 0,
              "rewardExperience": bonus["experiencePerLevel"] * neighbor["level"] if first else 0}
    STATE["visits"][key] = day
    board = neighbor["board"]
    return dict({"success": True,
                 "board": board_json(board["width"], board["height"], STATE["neighborCells"][neighbor["profileId"]]),
                 "profile": profile_json(neighbor)}, **reward)


def debug_state(params):
    return {"success": True, "events": STATE["events"], "accountNames": STATE["accountNames"],
            "partRequests": STATE["partRequests"],
            "visits": [{"visit": k, "day": v} for k, v in sorted(STATE["visits"].items())]}


METHODS = {"login": login, "saveChanges": save_changes, "setAccountName": set_account_name,
           "requestPart": request_part, "visitNeighbor": visit_neighbor, "debugState": debug_state}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        params = {k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()}
        with LOCK:
            result = METHODS[self.path[len("/api/"):]](params)
        data = json.dumps(result).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("PORT %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
