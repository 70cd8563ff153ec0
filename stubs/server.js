// Stand-in for the notes API and the note server, which can't be had here; the texts live in memory.
const http = require('http');
const { Server } = require('socket.io');

const texts = {};
const server = http.createServer((req, res) => {
    const url = new URL(req.url, 'http://' + req.headers.host);
    res.statusCode = url.pathname === '/index.php' && url.searchParams.get('azione') === 'getip' ? 200 : 404;
    res.end(JSON.stringify({ testo: url.hostname }));
});

new Server(server).on('connection', (socket) => {
    socket.on('request', (id) => {
        socket.join(id);
        socket.emit('testo', { testo: texts[id] || '' });
    });
    socket.on('update', (data) => {
        texts[data.id] = data.text;
        socket.to(data.id).emit('testo', { testo: data.text });
    });
});

server.listen(8080, '127.0.0.1');
