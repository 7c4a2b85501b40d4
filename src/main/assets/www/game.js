// The matching-pairs game: it builds the board, the menu and the popups, and talks to the app
// through the bridges Android and AndroidFunction.
var FACES = 'ABCDEFGH';
var state = [], sound = true, best = 0;
var turned = [], moves = 0, found = 0, busy = false;

function make(tag, parent, text) {
  var node = document.createElement(tag);
  if (text) node.textContent = text;
  parent.appendChild(node);
  return node;
}

function button(parent, label, action) {
  make('button', parent, label).onclick = function () {
    if (sound) Android.androidPlaySoundClick();
    action();
  };
}

var bar = make('div', document.body);
var scoreLine = make('span', bar);
button(bar, 'New game', function () { newGame(); Android.InterstitalCounter(); });
button(bar, 'Menu', showMenu);
var board = make('div', document.body);
board.id = 'board';
var overlay = make('div', document.body);
overlay.id = 'overlay';
overlay.hidden = true;

function showStatus() {
  scoreLine.textContent = 'Moves: ' + moves + '  Best: ' + (best || '-') + '  Sound ' + (sound ? 'on' : 'off');
}

// Saves every field but the network flag, which the app adds last.
function save() {
  Android.SaveSPfromHTML(state.slice(0, -1).join('^'));
}

function loadsharedpref(saved) {
  state = String(saved).split('^');
  best = +state[0] || 0;
  sound = state[24] != 'off';
  showStatus();
  if (state[27] == 'privacyon') {
    popup('This game shows ads and keeps its scores on this device.', [
      ['Privacy policy', function () { Android.linkToPrivacy(); }],
      ['OK', function () { state[27] = 'privacyoff'; save(); closePopup(); }]]);
  }
}

function popup(text, buttons) {
  overlay.innerHTML = '';
  var box = make('div', overlay);
  make('p', box, text);
  buttons.forEach(function (b) { button(box, b[0], b[1]); });
  overlay.hidden = false;
}

function closePopup() {
  overlay.hidden = true;
}

function showMenu() {
  popup('Menu', [
    [sound ? 'Sound on' : 'Sound off', function () {
      state[24] = sound ? 'off' : 'on';
      sound = !sound;
      save();
      showStatus();
      showMenu();
    }],
    ['Share', function () { Android.shareToWhatever(); }],
    ['WhatsApp', function () { Android.shareToWhatsApp(); }],
    ['Viber', function () { Android.shareToViber(); }],
    ['Snapchat', function () { Android.shareToSapchat(); }],
    ['Facebook', function () { Android.shareToFaceBook(); }],
    ['Rate', function () { Android.MyFunctioMarket('market://details?id=com.dornevex.wintrino'); }],
    ['More games', function () { Android.linkToDeveloperPage(); }],
    ['Privacy', function () { Android.linkToPrivacy(); }],
    ['Close', closePopup]]);
}

function exitPopup() {
  popup('Exit the game?', [['Yes', function () { Android.ExitGameSmall(); }], ['No', closePopup]]);
}

function newGame() {
  var faces = (FACES + FACES).split('');
  for (var i = faces.length - 1; i > 0; i--) {
    var j = Math.floor(Math.random() * (i + 1));
    var face = faces[i];
    faces[i] = faces[j];
    faces[j] = face;
  }
  board.innerHTML = '';
  turned = [];
  moves = found = 0;
  busy = false;
  faces.forEach(function (face) {
    var card = make('div', board);
    card.className = 'card';
    card.face = face;
    card.onclick = function () { turn(card); };
  });
  showStatus();
}

function turn(card) {
  if (busy || card.textContent) return;
  if (sound) Android.androidPlaySoundOpen();
  card.className = 'card f' + FACES.indexOf(card.face);
  card.textContent = card.face;
  turned.push(card);
  if (turned.length < 2) return;
  moves++;
  showStatus();
  var pair = turned;
  turned = [];
  if (pair[0].face == pair[1].face) {
    if (++found == FACES.length) end();
    return;
  }
  busy = true;
  setTimeout(function () {
    pair.forEach(function (c) { c.className = 'card'; c.textContent = ''; });
    busy = false;
  }, 700);
}

function end() {
  if (sound) Android.androidPlaySoundEndGame();
  if (!best || moves < best) {
    best = moves;
    state[0] = String(moves);
    save();
    Android.ToastScore('New best: ' + moves + ' moves');
  } else {
    Android.ToastScoreOne(moves + ' moves');
  }
  showStatus();
  AndroidFunction.openAndroidDialog('You found all pairs in ' + moves + ' moves.');
}

newGame();
Android.FromHtmlLoad();
