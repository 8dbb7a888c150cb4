#!/usr/bin/env python3
"""Start command: runs the game (com.belratix.app.StartGame in Robolectric) against the stand-in server.

Starts stubs/game_server.py (it picks a free port and prints "PORT <n>" as its first line), runs
`mvn -q test -Dtest=StartGame -Dgame.host=127.0.0.1:<n>` (extra arguments go to mvn), then stops the server.
"""
import os, subprocess, sys, threading

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
server = subprocess.Popen([sys.executable, "-u", os.path.join(root, "stubs", "game_server.py")],
                          cwd=root, stdout=subprocess.PIPE, text=True)
try:
    first = server.stdout.readline().split()
    if len(first) != 2 or first[0] != "PORT":
        sys.exit("game_server.py did not print its port: %r" % " ".join(first))
    threading.Thread(target=lambda: [sys.stderr.write(line) for line in server.stdout], daemon=True).start()
    command = ["mvn", "-q", "test", "-Dtest=StartGame", "-Dgame.host=127.0.0.1:" + first[1],
               "-DfailIfNoTests=false"] + sys.argv[1:]
    code = subprocess.call(command, cwd=root)
finally:
    server.terminate()
    server.wait()
sys.exit(code)
