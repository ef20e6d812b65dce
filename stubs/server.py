#!/usr/bin/env python3
"""Stand-in for the app's content server, which can't be had here.

Serves the three endpoints the app asks from entries.json beside this file, and the entries'
placeholder images, on 127.0.0.1 at the port given: python3 stubs/server.py PORT
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith('/img/'):
            path = os.path.join(HERE, os.path.basename(url.path))
            if path.endswith('.png') and os.path.isfile(path):
                with open(path, 'rb') as f:
                    return self.reply(f.read(), 'image/png')
            return self.send_error(404)
        with open(os.path.join(HERE, 'entries.json'), encoding='utf-8') as f:
            entries = json.load(f)
        for entry in entries:
            entry['img'] = 'http://' + self.headers['Host'] + '/img/' + entry['img']
        if url.path == '/app_api/fangyan/findHot':
            body = {'code': 1, 'data': sorted(entries, key=lambda e: e['hits'], reverse=True)}
        elif url.path == '/app_api/fangyan/findAll':
            body = {'code': 1, 'data': {'ret': sorted(entries, key=lambda e: e['publish_time'], reverse=True)}}
        elif url.path == '/app_api/fangyan/findDetail':
            fid = parse_qs(url.query).get('fid', [''])[0]
            found = [e for e in entries if str(e['fid']) == fid]
            body = {'code': 1, 'data': found[0]} if found else {'code': 0, 'msg': 'no entry ' + fid}
        else:
            return self.send_error(404)
        self.reply(json.dumps(body, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def reply(self, data, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    HTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
