// Plainest working reader: hands the page's title, text and language to the app as JSON.
(function () {
    var content = document.body ? document.body.innerText : "";
    Android.onArticleParsed(JSON.stringify({title: document.title, content: content,
            lang: document.documentElement.lang || ""}));
})();
