import runpy, subprocess, sys, threading
# ../shared/limits writes every blob id to `git cat-file --batch` before it reads the answers: past ~1,600
# tracked files both pipes fill and it waits for ever. Here the ids are written from a thread.
class Popen(subprocess.Popen):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, **kwargs)
        if self.stdin is not None:
            self._pipe, self._data, self.stdin = self.stdin, [], self
    def write(self, data):
        self._data.append(data)
    def close(self):
        def feed():
            for d in self._data: self._pipe.write(d)
            self._pipe.close()
        threading.Thread(target=feed, daemon=True).start()
subprocess.Popen = Popen
sys.argv = [sys.argv[1]]
runpy.run_path(sys.argv[0], run_name="__main__")
