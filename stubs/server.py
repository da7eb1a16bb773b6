# Stand-in for the shop server, used for runs and tests on this machine.
# Usage: python3 stubs/server.py [PORT]   (default 8765, 0 = any free port)
import html
import json
import os
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    state = json.load(f)
state["recorded"], state["orders"], state["logged_in"] = {}, [], set()
LOCK = threading.Lock()
SITE = "http://shop.example/"


def ok(data=None, msg="成功"):
    return {"Code": 201, "Message": msg, "Data": data}


def no(msg):
    return {"Code": 202, "Message": msg, "Data": None}


def product(pid):
    return next((p for p in state["products"] if p["ProductID"] == pid), None)


def user(mail):
    return next((u for u in state["users"] if u["Mail"] == mail), None)


def node(n, with_subs):
    subs = [node(c, False) for c in n["Children"]] if with_subs else []
    return {"CategoryID": n["CategoryID"], "CategoryName": n["CategoryName"],
            "ContainSubs": 1 if n["Children"] else 0, "SubCategory": subs}


def number(v):
    v = float(v)
    return int(v) if v.is_integer() else v


def get_homepage(p):
    return ok({"PhoneNum": state["phone"], "Banners": state["banners"]})


def get_subject_goods(p):
    ids = {"1": state["new_products"], "4": state["hot_products"]}.get(p.get("Type"))
    if ids is None:
        return no("不支持的专题类型")
    return ok([product(i) for i in ids])


def login(p):
    u = user(p.get("Mail"))
    if not u or u["Password"] != p.get("Password"):
        return no("用户名或密码错误")
    state["logged_in"].add(u["Mail"])
    cart = [dict(product(c["ProductID"]), ProductNumber=c["ProductNumber"])
            for c in u["Cart"]]
    return ok({"Mail": u["Mail"], "UserName": u["UserName"],
               "InnerAmount": int(u["InnerAmount"]), "ShoppingCart": cart,
               "Collection": [product(i) for i in u["Favorites"]]}, "登录成功")


def logout(p):
    if p.get("Mail") not in state["logged_in"]:
        return no("该用户未登录")
    state["logged_in"].discard(p["Mail"])
    return ok(None, "注销成功")


def forgot_password(p):
    mail = p.get("Mail", "").strip()
    if not mail:
        return no("请输入邮箱地址")
    if not user(mail):
        return no("该邮箱未注册")
    return ok(None, "密码重置邮件已发送至 " + mail)


def auto_update(p):
    v = state["latest_version"]
    return ok({"VersionCode": v["VersionCode"], "DownloadUrl": SITE + "download/" + v["File"]})


def first_cats(p):
    return ok([node(n, True) for n in state["categories"]])


def third_cats(p):
    seconds = [c for n in state["categories"] for c in n["Children"]]
    n = next((c for c in seconds if str(c["CategoryID"]) == p.get("CategoryLevelTwoID")), None)
    if not n:
        return no("该二级分类不存在")
    if not n["Children"]:
        return no("该分类下没有三级分类")
    return ok([{"CategoryID": c["CategoryID"], "CategoryName": c["CategoryName"],
                "CategoryPicUrl": SITE + "images/cat%d.png" % c["CategoryID"],
                "ProductListUrl": SITE + "list/%d" % c["CategoryID"]} for c in n["Children"]])


def get_addresses(p):
    u = user(p.get("Mail"))
    return ok(u["Addresses"]) if u else no("用户不存在")


def coupon_problem(code):
    c = state["coupons"].get(code)
    if not c:
        return "优惠券不存在"
    if c["Used"]:
        return "优惠券已被使用"


def use_coupon(p):
    code = p.get("CouponCode", "")
    if coupon_problem(code):
        return no(coupon_problem(code))
    c = state["coupons"][code]
    return ok({"Available": True, "PreferentialAmount": c["Amount"],
               "OnWhichOrder": c["OnWhichOrder"]})


def create_order(p):
    u = user(p.get("Mail"))
    if not u:
        return no("用户不存在")
    if u["Mail"] not in state["logged_in"]:
        return no("用户未登录，请先登录")
    if p.get("AddressID") not in [a["AddressID"] for a in u["Addresses"]]:
        return no("收货地址无效")
    try:
        lines = json.loads(p.get("ProductList") or "[]")
    except ValueError:
        lines = None
    if not isinstance(lines, list) or not lines:
        return no("商品列表为空或格式错误")
    total = 0
    for line in lines:
        try:
            prod = product(int(line["ProductID"]))
            qty = int(line["Quantity"])
            inner = number(line.get("InnerAmount", 0))
        except (TypeError, ValueError, KeyError):
            return no("商品列表格式错误")
        if not prod:
            return no("商品不存在：%s" % line["ProductID"])
        if qty < 1:
            return no("商品数量必须至少为1")
        if not 0 <= inner <= prod["InnerAmount"] * qty:
            return no("商品“%s”的内购额度超出范围" % prod["ProductName"])
        total += inner
    if total > u["InnerAmount"]:
        return no("内购额度余额不足")
    if not p.get("BillHead", "").strip():
        return no("发票抬头不能为空")
    code = p.get("CouponCode", "")
    if code and coupon_problem(code):
        return no(coupon_problem(code))
    u["InnerAmount"] = number(u["InnerAmount"] - total)
    if code:
        state["coupons"][code]["Used"] = True
    u["Cart"] = []
    order_id = "O-%d" % (3001 + len(state["orders"]))
    state["orders"].append({"OrderID": order_id, "Mail": u["Mail"],
                            "AddressID": p["AddressID"], "BillHead": p["BillHead"],
                            "CouponCode": code, "ProductList": lines,
                            "InnerAmountUsed": number(total)})
    return ok({"OrderID": order_id, "InnerAmount": u["InnerAmount"]}, "下单成功")


ENDPOINTS = {
    "user_statistics": lambda p: ok(), "user_crash_log": lambda p: ok(),
    "push_product": lambda p: ok(state["push"]), "get_homepage": get_homepage,
    "get_subject_goods": get_subject_goods, "login": login, "logout": logout,
    "forgot_password": forgot_password, "auto_update": auto_update,
    "get_first_and_secondary_goodscat": first_cats, "get_third_goodscat": third_cats,
    "get_addresses": get_addresses, "use_coupon": use_coupon, "create_order": create_order,
}


def png(name, w=48, h=18):
    rgb = struct.pack(">I", zlib.crc32(name.encode()) | 0x404040)[1:]
    raw = b"".join(b"\0" + rgb * w for _ in range(h))

    def chunk(kind, body):
        return (struct.pack(">I", len(body)) + kind + body
                + struct.pack(">I", zlib.crc32(kind + body)))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def api(self, params):
        parts = [s for s in urlsplit(self.path).path.split("/") if s]
        name = parts[-1] if parts else ""
        with LOCK:
            state["recorded"].setdefault(name, []).append(params)
            func = ENDPOINTS.get(name)
            reply = func(params) if func else None
        if reply is None:
            return self.send(404, no("接口不存在"))
        self.send(200, reply)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8")
        self.api(dict(parse_qsl(body, keep_blank_values=True)))

    def do_GET(self):
        path = urlsplit(self.path).path
        if path == "/recorded":
            with LOCK:
                return self.send(200, {"recorded": state["recorded"], "orders": state["orders"]})
        if path.startswith("/download/"):
            v = state["latest_version"]
            if path[len("/download/"):] != v["File"]:
                return self.send(404, b"not found", "text/plain")
            return self.send(200, b"package " + v["VersionCode"].encode(),
                             "application/vnd.android.package-archive")
        if path.startswith("/images/") and path.endswith(".png"):
            return self.send(200, png(path[len("/images/"):-4]), "image/png")
        if path.startswith("/promotion/"):
            pid = path[len("/promotion/"):].strip("/")
            page = "<html><body><h1>促销活动 %s</h1></body></html>" % html.escape(pid)
            return self.send(200, page.encode("utf-8"), "text/html; charset=utf-8")
        self.send(404, no("接口不存在"))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("READY %d" % server.server_address[1], flush=True)
    server.serve_forever()
