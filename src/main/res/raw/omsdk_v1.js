window.omidBridge=new Proxy({},{get:function(_,m){return function(){window.dispatchEvent(new CustomEvent('omid',{detail:{method:m,args:[].slice.call(arguments)}}))}}});
