# Builds j1820.dat (Juno, every 12 hours) and f1820.dat (Chiron, Ceres, Pallas, Vesta, daily)
# from 1850-01-01 00:00 Beijing time (PositionEphemeris.epochMillis) to 2100-01-01 from swetest (package swe-basic-data):
# big-endian 16-bit longitudes in arc minutes, 0..21599.
import struct, subprocess, sys
START = 2396758.5 - 8 / 24.0  # 1850-01-01 00:00 Beijing time (UTC+8)
DAYS = 91311       # to 2100-01-01
def run(bodies, step_days, n):
    values, i = [], 0
    chunk = 36000 // len(bodies)
    while i < n:
        k = min(chunk, n - i)
        out = subprocess.run(["swetest", "-bj%.6f" % (START + i * step_days), "-ut", "-p" + bodies, "-fl",
                              "-n%d" % k, "-s%dm" % int(step_days * 1440), "-head", "-g,"],
                             capture_output=True, text=True, check=True).stdout.split()
        if len(out) != k * len(bodies): sys.exit("swetest: " + " ".join(out[:8]))
        values += [float(v) for v in out]
        i += k
    return values
def write(name, values):
    with open(name, "wb") as f:
        for v in values: f.write(struct.pack(">h", int(round(v * 60)) % 21600))
write("j1820.dat", run("H", 0.5, 2 * DAYS + 1))
write("f1820.dat", run("DFGI", 1, DAYS + 1))
