/* JHybrid page side: calls native code through window.prompt("jhybrid:" + {clz, method, args}),
   receives answers on ApiBridge.onCallback(callbackId, value), and routes XMLHttpRequest through
   the native network stack (XMLHttpRequest.open/send, answered by XMLHttpRequest.setProperties). */
(function (w) {
  var callbacks = {}, seq = 0;

  function call(clz, method, args, cb) {
    args = args || {};
    /* numeric ids: native code uses a login call's id as its request code */
    if (cb) { var id = String(++seq); callbacks[id] = cb; args.callbackId = id; }
    return w.prompt('jhybrid:' + JSON.stringify({ clz: clz, method: method, args: args }), '');
  }

  w.ApiBridge = {
    callNative: call,
    /* native answers; a callback stays registered because timers and notices answer repeatedly */
    onCallback: function (id, value) {
      var cb = callbacks[id];
      if (cb) { cb(typeof value === 'string' ? parse(value) : value); }
    },
    onPageScroll: function () {},
    onHitPageBottom: function () {}
  };

  function parse(s) { try { return JSON.parse(s); } catch (e) { return s; } }
  function form(s) {
    var q = {};
    s.split('&').forEach(function (kv) {
      if (!kv) { return; }
      var i = kv.indexOf('=');
      q[decodeURIComponent(i < 0 ? kv : kv.slice(0, i))] = i < 0 ? '' : decodeURIComponent(kv.slice(i + 1));
    });
    return q;
  }
  /* the native side takes a request body as an object: JSON or a form string is turned into one */
  function body(d) {
    var o = typeof d === 'string' ? parse(d) : d;
    return o && typeof o === 'object' ? o : form(typeof d === 'string' ? d : '');
  }

  var requests = {}, nextId = 0;
  function NativeXHR() { this.id = ++nextId; this.readyState = 0; this.status = 0; this.responseText = ''; }
  NativeXHR.prototype.open = function (method, url) {
    this.readyState = 1; requests[this.id] = this;
    call('XMLHttpRequest', 'open', { id: this.id, method: method, url: url });
  };
  NativeXHR.prototype.send = function (data) { call('XMLHttpRequest', 'send', { id: this.id, data: body(data) }); };
  NativeXHR.prototype.setRequestHeader = function () {};
  NativeXHR.setProperties = function (p) {
    var x = requests[p.id];
    if (!x) { return; }
    for (var k in p) { if (k !== 'id') { x[k] = p[k]; } }
    if (x.readyState === 4) {
      delete requests[p.id];
      if (x.onreadystatechange) { x.onreadystatechange(); }
      if (x.onload) { x.onload(); }
    }
  };
  w.XMLHttpRequest = NativeXHR;

  /* small helpers for the pages */
  w.JH = {
    call: call,
    query: function () { return form(w.location.search.replace(/^\?/, '')); },
    get: function (url, done) {
      var x = new NativeXHR();
      x.onload = function () { done(x.status === 200 ? parse(x.responseText) : null, x.status); };
      x.open('GET', url); x.send();
    },
    ready: function (fn) { call('ApiBridge', 'onBridgeInitComplete', {}, fn); }
  };
})(window);
