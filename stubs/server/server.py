#!/usr/bin/env python3
"""Stand-in for the shop's servers, for local runs and tests.

The app talks to http(s)://shop.example, http(s)://www.shop.example, http(s)://www.mall.example,
http://www.store.example, https://api.example and https://www.shop-server.example:8080. None of them
can be reached here, so this one small server (standard library only) plays all of them: the host
file written by start.sh points every name at 127.0.0.1, where it listens on port 80, and on 443 and
8080 (TLS, with the key and certificate start.sh makes). All hosts share one shop.

It serves every call listed in the survey's server-calls.md (../shared/survey/ beside the repository),
in the reply shapes the screens read: /mobile/index.php (act and op from the query or the body), the
article call, /wap/tmpl/product_info.html, the pictures under /data/upload/, the update package under
/download/ and the /shop_server/*.htm calls. The shop starts from seed.json and keeps its state in memory,
so a restart starts again from the seed. The SMS gateway is this server's log: every text it would
send is written there as a line "SMS to <mobile>: code <code>".

Usage: server.py RUN_DIR   (RUN_DIR holds server.crt and server.key)
"""
import copy
import hashlib
import html
import json
import math
import os
import random
import re
import secrets
import ssl
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote

HERE = os.path.dirname(os.path.abspath(__file__))
BASE = "http://www.shop.example"
UPLOAD = BASE + "/data/upload/"
PAY_NAMES = {"1": "第三方支付", "2": "余额支付", "3": "返券支付", "4": "佣金支付", "5": "积分支付",
             "23": "余额+返券支付", "234": "余额+返券+佣金支付", "2345": "余额+返券+佣金+积分支付"}

with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
    SEED_TEXT = f.read()
SEED = json.loads(SEED_TEXT)
with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
    PLACEHOLDER = f.read()
# The image names the data carries; each is served as the placeholder picture.
IMAGES = set(re.findall(r'"([A-Za-z0-9_/]+\.png)"', SEED_TEXT) + re.findall(r'/data/upload/([A-Za-z0-9_/]+\.png)', SEED_TEXT))

LOCK = threading.Lock()
GOODS = {g["goods_id"]: g for g in SEED["goods"]}
STORES = {s["store_id"]: s for s in SEED["stores"]}
CLASSES = {c["gc_id"]: c for c in SEED["classes"]}
MEMBERS = {}
AREAS = {}          # parent area id (0 = top) -> list of {area_id, area_name}
KEYS = {}           # session key -> member id
SMS_CODES = {}      # mobile -> last code sent by get_code
SMS_SENT = {}       # mobile -> time of the last sendPhoneMobMsg.htm
QRCODES = {}        # member id -> PNG bytes
CARTS = {}          # member id -> list of cart lines
ADDRESSES = {}      # member id -> list of addresses
ORDERS = []
COUNTERS = {}


def next_id(name):
    COUNTERS[name] = COUNTERS.get(name, 0) + 1
    return COUNTERS[name]


def money(x):
    return round(float(x) + 1e-9, 2)


def img(name):
    return UPLOAD + name if name else ""


class Fail(Exception):
    pass


# ---------------------------------------------------------------- state from the seed

def add_member(m):
    m = dict(m)
    m.setdefault("paypwd", "")
    m["pd_log"] = [dict(e, id=next_id("pd_log")) for e in m.get("pd_log", [])]
    m["points_log"] = [dict(e, id=next_id("points_log")) for e in m.get("points_log", [])]
    m["commissions_log"] = [dict(e, id=next_id("commissions_log")) for e in m.get("commissions_log", [])]
    batches = []
    for b in m.get("fanquan", []):
        b = dict(b, id=next_id("fanquan"), balance=b["totle_cash"])
        b["details"] = [{"id": next_id("fanquan_detail"), "description": b["description"],
                         "change_date": b["fanquan_date"], "change_cash": b["totle_cash"]}]
        batches.append(b)
    m["fanquan"] = batches
    MEMBERS[m["member_id"]] = m
    COUNTERS["member"] = max(COUNTERS.get("member", 0), m["member_id"])
    return m


def load_seed():
    for m in SEED["members"]:
        add_member(m)

    def walk(nodes, parent):
        AREAS[parent] = [{"area_id": n["area_id"], "area_name": n["area_name"]} for n in nodes]
        for n in nodes:
            walk(n.get("children", []), n["area_id"])
    walk(SEED["areas"], 0)
    for o in SEED.get("orders", []):
        lines = [{"goods": GOODS[gid], "goods_num": n, "cart_id": None} for gid, n in o["lines"]]
        make_orders(MEMBERS[o["member_id"]], lines, None, o["payment_code"], o["on_off_line"],
                    o["add_time"], o.get("check_code"), o.get("order_state", "20"), "")


# ---------------------------------------------------------------- views of the data

def class_path(gc_id):
    """The class and its ancestors."""
    path = []
    while gc_id in CLASSES:
        path.append(CLASSES[gc_id])
        gc_id = CLASSES[gc_id]["gc_parent_id"]
    return path


def store_name(g):
    s = STORES.get(g["store_id"])
    return s["store_name"] if s else None


def goods_images(g):
    return [img(n) for n in g["images"]]


def goods_row(g):
    return {"goods_id": g["goods_id"], "goods_name": g["goods_name"], "goods_salenum": g["goods_salenum"],
            "evaluation_good_star": g["evaluation_good_star"], "goods_image": goods_images(g)[0],
            "goods_image_url": goods_images(g)[0], "goods_price": g["goods_price"],
            "goods_marketprice": g["goods_marketprice"]}


def section(sec):
    """A home/special section of the seed with full image URLs and its goods filled in."""
    sec = copy.deepcopy(sec)

    def fix(o):
        if isinstance(o, dict):
            for k, v in o.items():
                if (k == "image" or k.endswith("_image")) and isinstance(v, str):
                    o[k] = img(v)
                else:
                    fix(v)
        elif isinstance(o, list):
            for v in o:
                fix(v)
    fix(sec)
    if "goods" in sec:
        sec["goods"]["item"] = [{"goods_id": g["goods_id"], "goods_name": g["goods_name"],
                                 "goods_promotion_price": g["goods_promotion_price"],
                                 "goods_image": goods_images(g)[0]}
                                for g in (GOODS.get(i) for i in sec["goods"]["item"]) if g]
    return sec


def sort_goods(goods, p):
    key = p.get("key", "4")
    field = {"1": "goods_salenum", "2": "goods_click", "3": "goods_price"}.get(key, "goods_id")
    asc = p.get("order") == "2" or (key == "3" and "order" not in p)
    goods = sorted(goods, key=lambda g: (g[field], g["goods_id"]), reverse=not asc)
    size, page = to_int(p.get("page"), 10), to_int(p.get("curpage"), 1)
    return goods[(page - 1) * size: page * size]


def to_int(v, default=0):
    try:
        return int(v)
    except (TypeError, ValueError):
        return default


def to_float(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return 0.0


def fanquan_view(b, member):
    expired = b["is_overdue"] == "1" and b["overdue_date"] < time.time()
    return {"common_id": b["id"], "id": b["id"], "member_id": member["member_id"],
            "fanquan_order_num": b["fanquan_order_num"], "fanquan_type": "1", "fanquan_date": str(b["fanquan_date"]),
            "is_overdue": b["is_overdue"], "is_return": "0", "description": b["description"], "company": b["company"],
            "overdue_alive": "1" if expired else "0", "overdue_date": str(b["overdue_date"]), "freeze_date": "0",
            "freeze_alive": "0", "totle_cash": money(b["totle_cash"]), "balance": money(b["balance"])}


def usable_batches(member):
    return [b for b in member["fanquan"] if fanquan_view(b, member)["overdue_alive"] == "0" and b["balance"] > 0]


def fanquan_total(member):
    return money(sum(b["balance"] for b in usable_batches(member)))


def default_address(member):
    addrs = ADDRESSES.get(member["member_id"], [])
    for a in addrs:
        if a["is_default"] == "1":
            return a
    return addrs[0] if addrs else None


def order_view(o):
    first = o["lines"][0]
    return {"order_id": o["order_id"], "goods_id": first["goods_id"], "store_id": o["store_id"],
            "order_sn": o["order_sn"], "add_time": str(o["add_time"]), "check_code": o["check_code"],
            "goods_amount": "%.2f" % o["goods_amount"], "order_amount": "%.2f" % o["order_amount"],
            "if_back_order": o["lock_state"] == 1, "if_cancel": o["order_state"] == "20" and o["lock_state"] == 0,
            "if_receive": False, "if_lock": o["lock_state"] == 1, "if_deliver": False,
            "state_desc": o["state_desc"], "order_state": o["order_state"], "lock_state": o["lock_state"],
            "pay_sn": o["pay_sn"], "payment_code": o["payment_code"], "store_name": o["store_name"],
            "extend_order_goods": [dict(l, goods_num=str(l["goods_num"])) for l in o["lines"]]}


def lower_members(member, depth):
    level = [member["member_id"]]
    for _ in range(depth):
        level = [m["member_id"] for m in MEMBERS.values() if m["inviter_id"] in level]
    return [MEMBERS[i] for i in level]


# ---------------------------------------------------------------- orders

def resolve_lines(member, p):
    """The lines to buy: cart lines when ifcart=1, else "goods_id|qty" pairs."""
    lines = []
    for part in p.get("cart_id", "").split(","):
        if "|" not in part:
            continue
        ident, num = part.split("|", 1)
        if p.get("ifcart") == "1":
            line = next((c for c in CARTS.get(member["member_id"], []) if c["cart_id"] == to_int(ident)), None)
            if not line:
                raise Fail("购物车中没有该商品")
            lines.append({"goods": GOODS[line["goods_id"]], "goods_num": line["goods_num"], "cart_id": line["cart_id"]})
        else:
            g = GOODS.get(to_int(ident))
            if not g or to_int(num) < 1:
                raise Fail("商品不存在")
            lines.append({"goods": g, "goods_num": to_int(num), "cart_id": None})
    if not lines:
        raise Fail("请选择商品")
    for l in lines:
        if l["goods_num"] > l["goods"]["goods_storage"]:
            raise Fail("%s 库存不足" % l["goods"]["goods_name"])
    return lines


def make_orders(member, lines, address, payment_code, on_off_line, add_time, check_code, state, message):
    """One order per store, all under one new pay_sn."""
    pay_sn = "%d%06d" % (add_time, next_id("pay_sn"))
    made = []
    for sid in sorted({l["goods"]["store_id"] for l in lines}):
        own = [l for l in lines if l["goods"]["store_id"] == sid]
        goods_amount = money(sum(l["goods"]["goods_price"] * l["goods_num"] for l in own))
        freight = money(sum(l["goods"]["goods_freight"] for l in own))
        oid = next_id("order")
        o = {"order_id": oid, "member_id": member["member_id"], "store_id": sid,
             "store_name": store_name(own[0]["goods"]), "order_sn": "%s%04d" % (pay_sn, oid), "pay_sn": pay_sn,
             "add_time": add_time, "on_off_line": on_off_line, "check_code": check_code,
             "goods_amount": goods_amount, "order_amount": money(goods_amount + freight),
             "order_state": state, "lock_state": 0, "state_desc": "已付款", "payment_code": payment_code,
             "address": address, "order_message": message,
             "lines": [{"goods_id": l["goods"]["goods_id"], "goods_name": l["goods"]["goods_name"],
                        "goods_price": l["goods"]["goods_price"], "goods_pay_price": money(l["goods"]["goods_price"] * l["goods_num"]),
                        "goods_num": l["goods_num"], "goods_image_url": goods_images(l["goods"])[0]} for l in own]}
        ORDERS.append(o)
        made.append(o)
    return pay_sn, made


def pay_from_fanquan(member, amount, pay_sn, now):
    for b in sorted(usable_batches(member), key=lambda b: b["fanquan_date"]):
        take = money(min(b["balance"], amount))
        if take <= 0:
            break
        b["balance"] = money(b["balance"] - take)
        b["details"].append({"id": next_id("fanquan_detail"), "description": "下单支付，支付单号 %s" % pay_sn,
                             "change_date": now, "change_cash": -take})
        amount = money(amount - take)


# ---------------------------------------------------------------- calls: catalogue

def op_home(p, m):
    return [section(s) for s in SEED["home"]]


def op_special(p, m):
    return [section(s) for s in SEED["specials"].get(p.get("special_id", ""), [])]


def op_apk_version(p, m):
    return {"version": SEED["apk"]["version"], "url": BASE + "/download/" + SEED["apk"]["file"]}


def op_goods_class(p, m):
    top = sorted((c for c in SEED["classes"] if c["gc_parent_id"] == 0), key=lambda c: c["gc_sort"])
    return {"class_list": [dict(c, text="") for c in top]}


def op_get_child_all(p, m):
    gc_id = to_int(p.get("gc_id"))
    kids = lambda pid: sorted((c for c in SEED["classes"] if c["gc_parent_id"] == pid), key=lambda c: c["gc_sort"])
    return {"class_list": [{"gc_id": c["gc_id"], "gc_name": c["gc_name"],
                            "child": [{"gc_id": k["gc_id"], "gc_name": k["gc_name"]} for k in kids(c["gc_id"])]}
                           for c in kids(gc_id)]}


def op_recommend_list(p, m):
    return {"brand_list": [{"brand_id": b["brand_id"], "brand_name": b["brand_name"], "brand_pic": img(b["brand_pic"])}
                           for b in SEED["brands"] if b["brand_recommend"]]}


def op_goods_list(p, m):
    goods = list(GOODS.values())
    for name in ("gc_id", "gc_id_2"):
        if p.get(name):
            want = to_int(p[name])
            goods = [g for g in goods if want in [c["gc_id"] for c in class_path(g["gc_id"])]]
    word = p.get("keyword", "").strip()
    if word:
        goods = [g for g in goods
                 if word in g["goods_name"] or any(word in c["gc_name"] for c in class_path(g["gc_id"]))]
    return {"goods_list": [goods_row(g) for g in sort_goods(goods, p)]}


def op_goods_detail(p, m):
    g = GOODS.get(to_int(p.get("goods_id")))
    if not g:
        raise Fail("商品不存在")
    g["goods_click"] += 1
    s = STORES.get(g["store_id"])
    same = [o for o in GOODS.values() if o is not g and CLASSES[o["gc_id"]]["gc_parent_id"] == CLASSES[g["gc_id"]]["gc_parent_id"]]
    others = [o for o in GOODS.values() if o is not g and o not in same]
    info = {k: g[k] for k in ("goods_id", "goods_name", "goods_jingle", "store_id", "fanquan_type", "goods_click",
                              "goods_salenum", "goods_storage", "goods_price", "goods_marketprice",
                              "goods_costprice", "goods_promotion_price")}
    info.update(pay_type=PAY_NAMES[g["pay_type_code"]], goods_discount=int(g["goods_price"] * 10 / g["goods_marketprice"]),
                areaid_1=None, areaid_2=None, goods_collect=0, max_buy_num=0, goods_freight="%.2f" % g["goods_freight"])
    return {"goods_image": ",".join(goods_images(g)), "goods_info": info,
            "store_info": {"store_id": g["store_id"], "store_name": s["store_name"] if s else None,
                           "avatar": img(s["avatar"]) if s else None, "member_id": s["member_id"] if s else None},
            "goods_commend_list": [{"goods_id": o["goods_id"], "goods_name": o["goods_name"],
                                    "goods_price": o["goods_price"], "goods_image_url": goods_images(o)[0]}
                                   for o in (same + others)[:4]]}


def op_store_detail(p, m):
    s = STORES.get(to_int(p.get("store_id")))
    if not s:
        raise Fail("店铺不存在")
    return {"store_pf": {k: s[k] for k in ("store_desccredit", "store_servicecredit", "store_deliverycredit")},
            "store_info": {"store_id": s["store_id"], "store_name": s["store_name"], "avatar": img(s["avatar"]),
                           "area_info": s["area_info"], "store_address": s["store_address"], "member_id": s["member_id"]}}


def op_store_goods_list(p, m):
    sid = to_int(p.get("store_id"))
    return {"goods_list": [goods_row(g) for g in sort_goods([g for g in GOODS.values() if g["store_id"] == sid], p)]}


# ---------------------------------------------------------------- calls: login and member data

def op_login(p, m):
    name, pwd = p.get("username", ""), p.get("password", "")
    for mem in MEMBERS.values():
        if name and name in (mem["member_name"], mem["member_mobile"]) and pwd == mem["password"]:
            key = secrets.token_hex(16)
            KEYS[key] = mem["member_id"]
            return {"username": mem["member_name"], "key": key}
    raise Fail("用户名或密码错误")


def op_get_code(p, m):
    mobile = p.get("member_name", "").strip()
    if not re.fullmatch(r"1\d{10}", mobile):
        raise Fail("手机号码格式不正确")
    code = "%06d" % random.randint(0, 999999)
    SMS_CODES[mobile] = code
    print("SMS to %s: code %s" % (mobile, code), flush=True)
    return "发送成功"


def check_code(p):
    mobile = p.get("username", "").strip()
    if not mobile or SMS_CODES.get(mobile) != p.get("code", "").strip():
        raise Fail("验证码错误")
    return mobile


def op_register(p, m):
    mobile = check_code(p)
    if any(mobile in (x["member_name"], x["member_mobile"]) for x in MEMBERS.values()):
        raise Fail("该手机号已注册")
    if not p.get("password") or p.get("password") != p.get("password_confirm"):
        raise Fail("两次输入的密码不一致")
    del SMS_CODES[mobile]
    mem = add_member({"member_id": next_id("member"), "member_name": mobile, "password": p["password"],
                      "member_truename": "", "member_mobile": mobile, "member_email": "", "member_sex": "0",
                      "member_time": int(time.time()), "inviter_id": None, "avator": "",
                      "available_predeposit": 0.0, "freeze_predeposit": 0.0, "available_rc_balance": 0.0,
                      "freeze_rc_balance": 0.0, "member_points": 0, "mycommissions": 0.0, "favorites": []})
    key = secrets.token_hex(16)
    KEYS[key] = mem["member_id"]
    return {"username": mem["member_name"], "key": key}


def op_find_password(p, m):
    mobile = check_code(p)
    mem = next((x for x in MEMBERS.values() if x["member_mobile"] == mobile), None)
    if not mem:
        raise Fail("该手机号未注册")
    if not p.get("password") or p.get("password") != p.get("re_password"):
        raise Fail("两次输入的密码不一致")
    del SMS_CODES[mobile]
    mem["password"] = p["password"]
    return {"username": mem["member_name"]}


def op_member_index(p, m):
    return {"member_info": {"user_name": m["member_name"], "avator": img(m["avator"]), "point": m["member_points"],
                            "user_num": m["member_id"], "predepoit": money(m["available_predeposit"])}}


def op_check_member_info_all(p, m):
    return {"result": "success" if m["member_truename"] and m["member_mobile"] else "fail"}


def op_back_input_memberinfo(p, m):
    return {"member_info": {"member_truename": m["member_truename"], "member_mobile": m["member_mobile"],
                            "member_email": m["member_email"]}}


def op_fill(p, m):
    name, mobile = p.get("true_name", "").strip(), p.get("mob_phone", "").strip()
    if not name or not mobile:
        raise Fail("请填写真实姓名和手机号")
    m["member_truename"], m["member_mobile"] = name, mobile
    m["member_email"] = p.get("email", m["member_email"]).strip()
    return {"username": m["member_name"]}


# ---------------------------------------------------------------- calls: cart, buying, orders

def op_cart_add(p, m):
    g = GOODS.get(to_int(p.get("goods_id")))
    qty = to_int(p.get("quantity"), 1)
    if not g or qty < 1:
        raise Fail("商品不存在")
    cart = CARTS.setdefault(m["member_id"], [])
    line = next((c for c in cart if c["goods_id"] == g["goods_id"]), None)
    if (line["goods_num"] if line else 0) + qty > g["goods_storage"]:
        raise Fail("库存不足")
    if line:
        line["goods_num"] += qty
    else:
        cart.append({"cart_id": next_id("cart"), "goods_id": g["goods_id"], "goods_num": qty})
    return 1


def op_cart_list(p, m):
    rows = []
    for c in CARTS.get(m["member_id"], []):
        g = GOODS[c["goods_id"]]
        rows.append({"cart_id": c["cart_id"], "buyer_id": m["member_id"], "store_id": g["store_id"],
                     "store_name": store_name(g), "goods_id": g["goods_id"], "goods_name": g["goods_name"],
                     "goods_num": c["goods_num"], "goods_price": g["goods_price"],
                     "goods_sum": money(g["goods_price"] * c["goods_num"]), "goods_image_url": goods_images(g)[0],
                     "pay_type": PAY_NAMES[g["pay_type_code"]], "pay_type_code": g["pay_type_code"],
                     "freight_insure": money(g["goods_freight"])})
    return {"cart_list": rows, "sum": money(sum(r["goods_sum"] for r in rows)),
            "freight_insure_total": money(sum(r["freight_insure"] for r in rows)),
            "pay_str": ",".join(sorted({r["pay_type"] for r in rows}))}


def own_cart_line(p, m):
    line = next((c for c in CARTS.get(m["member_id"], []) if c["cart_id"] == to_int(p.get("cart_id"))), None)
    if not line:
        raise Fail("购物车中没有该商品")
    return line


def op_cart_edit_quantity(p, m):
    line = own_cart_line(p, m)
    g = GOODS[line["goods_id"]]
    qty = to_int(p.get("quantity"))
    if qty < 1 or qty > g["goods_storage"]:
        raise Fail("库存不足")
    line["goods_num"] = qty
    return {"goods_price": g["goods_price"], "total_price": money(g["goods_price"] * qty)}


def op_cart_del(p, m):
    CARTS[m["member_id"]].remove(own_cart_line(p, m))
    return 1


def op_buy_step1(p, m):
    lines = resolve_lines(m, p)
    pay_type, pay_total = {}, {}
    for l in lines:
        g = l["goods"]
        total = money(g["goods_price"] * l["goods_num"])
        code = g["pay_type_code"]
        pay_type.setdefault(code, []).append({
            "goods_num": l["goods_num"], "cart_id": l["cart_id"], "goods_id": g["goods_id"], "store_id": g["store_id"],
            "goods_commonid": str(g["goods_id"]), "gc_id": str(g["gc_id"]), "goods_name": g["goods_name"],
            "store_name": store_name(g), "goods_total": total, "goods_image": goods_images(g)[0],
            "goods_image_url": goods_images(g)[0], "goods_storage": g["goods_storage"],
            "goods_price": g["goods_price"], "freight_insure": money(g["goods_freight"])})
        pay_total[code] = money(pay_total.get(code, 0) + total)
    address = default_address(m)
    return {"available_predeposit": money(m["available_predeposit"]), "available_fanquan": fanquan_total(m),
            "available_points": m["member_points"], "available_commissions": money(m["mycommissions"]),
            "commissions_ratio": SEED["commissions_ratio"],
            "total_freight_insure": money(sum(l["goods"]["goods_freight"] for l in lines)),
            "pay_type_cart_list": {"pay_fanquan_total": pay_total, "pay_type": pay_type},
            "address_info": dict(address) if address else {},
            "inv_info": {"inv_id": 0, "content": "不需要发票"},
            "vat_hash": hashlib.sha1(("vat" + p.get("cart_id", "")).encode()).hexdigest(),
            "freight_hash": hashlib.sha1(("freight" + p.get("cart_id", "")).encode()).hexdigest()}


def op_buy_step2(p, m):
    lines = resolve_lines(m, p)
    address = next((a for a in ADDRESSES.get(m["member_id"], []) if a["address_id"] == to_int(p.get("address_id"))), None)
    if not address:
        raise Fail("请选择收货地址")
    pd = money(to_float(p.get("used_pd"))) if p.get("pd_pay") == "1" else 0
    fq = money(to_float(p.get("used_fanquan"))) if p.get("fanquan_pay") == "1" else 0
    cm = money(to_float(p.get("used_commissions"))) if p.get("commissions_pay") == "1" else 0
    pt = money(to_float(p.get("used_points"))) if p.get("points_pay") == "1" else 0
    if pd > m["available_predeposit"]:
        raise Fail("账户余额不足")
    if fq > fanquan_total(m):
        raise Fail("账户返券不足")
    if cm > m["mycommissions"]:
        raise Fail("账户佣金不足")
    if math.ceil(pt - 1e-9) > m["member_points"]:
        raise Fail("账户积分不足")
    total = money(sum(l["goods"]["goods_price"] * l["goods_num"] for l in lines))
    if abs(pd + fq + cm + pt - total) > 0.001:
        raise Fail("支付金额与订单金额不符")
    now = int(time.time())
    code = "".join(c for c, used in (("2", pd), ("3", fq), ("4", cm), ("5", pt)) if used > 0)
    pay_sn, made = make_orders(m, lines, address, code, "1", now, None, "20", p.get("order_mess", ""))
    if pd:
        m["available_predeposit"] = money(m["available_predeposit"] - pd)
        m["pd_log"].append({"id": next_id("pd_log"), "time": now, "desc": "下单支付，支付单号 %s" % pay_sn, "amount": -pd})
    if fq:
        pay_from_fanquan(m, fq, pay_sn, now)
    if cm:
        m["mycommissions"] = money(m["mycommissions"] - cm)
        m["commissions_log"].append({"id": next_id("commissions_log"), "time": now, "buyer_id": m["member_id"],
                                     "order_num": made[0]["order_id"], "description": "下单支付，支付单号 %s" % pay_sn,
                                     "order_price": total, "commissions": -cm})
    if pt:
        points = math.ceil(pt - 1e-9)     # one point pays one yuan
        m["member_points"] -= points
        m["points_log"].append({"id": next_id("points_log"), "time": now, "desc": "下单支付，支付单号 %s" % pay_sn,
                                "points": -points})
    inviter = MEMBERS.get(m["inviter_id"])
    if inviter:
        earned = money(total * SEED["commissions_ratio"])
        inviter["mycommissions"] = money(inviter["mycommissions"] + earned)
        inviter["commissions_log"].append({"id": next_id("commissions_log"), "time": now, "buyer_id": m["member_id"],
                                           "order_num": made[0]["order_id"],
                                           "description": "下级会员 %s 购物佣金" % m["member_name"],
                                           "order_price": total, "commissions": earned})
    for l in lines:
        l["goods"]["goods_storage"] -= l["goods_num"]
        l["goods"]["goods_salenum"] += l["goods_num"]
    bought = {l["cart_id"] for l in lines if l["cart_id"]}
    CARTS[m["member_id"]] = [c for c in CARTS.get(m["member_id"], []) if c["cart_id"] not in bought]
    return {"pay_sn": pay_sn}


def op_order_list(p, m):
    online = p.get("on_off_line", "1")
    mine = sorted((o for o in ORDERS if o["member_id"] == m["member_id"] and o["on_off_line"] == online),
                  key=lambda o: o["order_id"], reverse=True)
    size, page = max(to_int(p.get("page"), 10), 1), max(to_int(p.get("curpage"), 1), 1)
    shown = mine[(page - 1) * size: page * size]
    groups = []
    for o in shown:
        if not groups or groups[-1]["pay_sn"] != o["pay_sn"]:
            groups.append({"pay_sn": o["pay_sn"], "add_time": str(o["add_time"]), "order_list": []})
        groups[-1]["order_list"].append(order_view(o))
    total_pages = math.ceil(len(mine) / size)
    return {"order_group_list": groups}, {"hasmore": page < total_pages, "page_total": total_pages}


def op_order_quit(p, m):
    o = next((o for o in ORDERS if o["order_id"] == to_int(p.get("order_id")) and o["member_id"] == m["member_id"]), None)
    if not o or o["order_state"] != "20" or o["lock_state"]:
        raise Fail("该订单不能退单")
    o.update(order_state="60", lock_state=1, state_desc="退单审核中")
    return 1


# ---------------------------------------------------------------- calls: addresses, favourites

def address_fields(p, a):
    for k in ("true_name", "mob_phone", "tel_phone", "address", "area_info"):
        a[k] = p.get(k, "").strip() if k != "area_info" else p.get(k, "")
    a["city_id"], a["area_id"] = to_int(p.get("city_id")), to_int(p.get("area_id"))
    if not a["true_name"] or not a["mob_phone"] or not a["address"]:
        raise Fail("请填写收货人、手机号和详细地址")


def op_address_list(p, m):
    return {"address_list": [dict(a) for a in ADDRESSES.get(m["member_id"], [])]}


def op_address_add(p, m):
    addrs = ADDRESSES.setdefault(m["member_id"], [])
    a = {"address_id": None, "member_id": m["member_id"], "dlyp_id": 0, "is_default": "0" if addrs else "1"}
    address_fields(p, a)
    a["address_id"] = next_id("address")
    addrs.append(a)
    return {"address_id": a["address_id"]}


def own_address(p, m):
    a = next((a for a in ADDRESSES.get(m["member_id"], []) if a["address_id"] == to_int(p.get("address_id"))), None)
    if not a:
        raise Fail("地址不存在")
    return a


def op_address_edit(p, m):
    a = own_address(p, m)
    changed = dict(a)
    address_fields(p, changed)
    a.update(changed)
    return {"address_id": a["address_id"]}


def op_address_del(p, m):
    a = own_address(p, m)
    addrs = ADDRESSES[m["member_id"]]
    addrs.remove(a)
    if a["is_default"] == "1" and addrs:
        addrs[0]["is_default"] = "1"
    return 1


def op_area_list(p, m):
    return {"area_list": AREAS.get(to_int(p.get("area_id")), [])}


def op_favorites_add(p, m):
    g = GOODS.get(to_int(p.get("goods_id")))
    if not g:
        raise Fail("商品不存在")
    if g["goods_id"] not in m["favorites"]:
        m["favorites"].append(g["goods_id"])
    return 1


def op_favorites_list(p, m):
    # A member favourites a goods once, so the favourite's id is the goods id (the delete call sends it).
    return {"favorites_list": [{"fav_id": g["goods_id"], "goods_id": g["goods_id"], "goods_name": g["goods_name"],
                                "goods_price": g["goods_price"], "store_id": g["store_id"],
                                "goods_image_url": goods_images(g)[0]}
                               for g in (GOODS[i] for i in reversed(m["favorites"]))]}


def op_favorites_del(p, m):
    fav = to_int(p.get("fav_id"))
    if fav not in m["favorites"]:
        raise Fail("收藏不存在")
    m["favorites"].remove(fav)
    return 1


# ---------------------------------------------------------------- calls: assets, team, QR code

def op_assets(p, m):
    return {"member_info": {"balance": fanquan_total(m), "available_predeposit": money(m["available_predeposit"]),
                            "freeze_predeposit": money(m["freeze_predeposit"]),
                            "available_rc_balance": money(m["available_rc_balance"]),
                            "freeze_rc_balance": money(m["freeze_rc_balance"]), "member_id": m["member_id"],
                            "member_name": m["member_name"], "member_points": str(m["member_points"]),
                            "member_passwd": None, "member_paypwd": None, "member_email": m["member_email"],
                            "mycommissions": "%.2f" % m["mycommissions"]}}


def newest(entries):
    return sorted(entries, key=lambda e: (e["time"], e["id"]), reverse=True)


def op_pd_details(p, m):
    return {"pd_details": [{"lg_id": e["id"], "lg_member_id": m["member_id"], "lg_member_name": m["member_name"],
                            "lg_admin_name": None, "lg_type": "recharge" if e["amount"] > 0 else "order_pay",
                            "lg_add_time": str(e["time"]), "lg_desc": e["desc"], "lg_av_amount": e["amount"],
                            "lg_freeze_amount": 0} for e in newest(m["pd_log"])]}


def op_commissions_details(p, m):
    return {"commissions_details": [{"id": e["id"], "buyer_id": e["buyer_id"], "member_id": m["member_id"],
                                     "date": str(e["time"]), "order_num": e["order_num"],
                                     "description": e["description"], "order_price": e["order_price"],
                                     "commissions": e["commissions"]} for e in newest(m["commissions_log"])]}


def op_points_details(p, m):
    return {"points_details": [{"pl_id": e["id"], "pl_memberid": m["member_id"], "pl_membername": m["member_name"],
                                "pl_adminid": None, "pl_adminname": None, "pl_points": e["points"],
                                "pl_addtime": str(e["time"]), "pl_desc": e["desc"],
                                "pl_stage": "regist" if e["points"] > 0 else "order"} for e in newest(m["points_log"])]}


def op_fanquan_list(p, m):
    return {"fanquan_list": [fanquan_view(b, m) for b in sorted(m["fanquan"], key=lambda b: b["id"], reverse=True)]}


def op_fanquan_details(p, m):
    b = next((b for b in m["fanquan"] if b["id"] == to_int(p.get("fanquan_id"))), None)
    if not b:
        raise Fail("返券不存在")
    return {"fanquan_details": [{"fanquan_id": str(b["id"]), "id": str(d["id"]), "member_id": str(m["member_id"]),
                                 "description": d["description"], "change_date": str(d["change_date"]),
                                 "change_cash": d["change_cash"]} for d in reversed(b["details"])]}


def op_mylower_list(p, m):
    return {"first_lower_num": len(lower_members(m, 1)), "second_lower_num": len(lower_members(m, 2)),
            "third_lower_num": len(lower_members(m, 3))}


def op_mylower_group_info(p, m):
    return {"member_list": [{"member_id": x["member_id"], "member_name": x["member_name"],
                             "member_sex": x["member_sex"], "member_time": x["member_time"],
                             "wx_img": img(x["avator"]), "member_mobile": x["member_mobile"]}
                            for x in lower_members(m, to_int(p.get("myLower_grade"), 1))]}


def op_create_qrcode(p, m):
    # The code invites to the app: the download link carrying the member as inviter.
    QRCODES[m["member_id"]] = qr_png("%s/download/%s?inviter_id=%d" % (BASE, SEED["apk"]["file"], m["member_id"]))
    return "%sqrcode/%d.png" % (UPLOAD, m["member_id"])


# ---------------------------------------------------------------- the :8080 back end (/shop_server/*.htm)

def htm(status, message, result=None):
    return {"status": status, "message": message, "result": result}


def member_by_mobile(mobile):
    return next((x for x in MEMBERS.values() if mobile and x["member_mobile"] == mobile), None)


def htm_send_msg(p):
    tel = p.get("tel", "")
    if p.get("phoneMobExist") == "1" and not member_by_mobile(tel):
        return htm(0, "该手机号未注册")
    SMS_SENT[tel] = time.time()
    print("SMS to %s: code %s" % (tel, p.get("msgCode", "")), flush=True)
    return htm(1, "发送成功")


def htm_message_record(p):
    return htm(1, "记录成功") if p.get("tel") in SMS_SENT else htm(0, "没有发送记录")


def htm_update_pwd_by_mobile(p):
    tel, mem = p.get("phoneMob", ""), member_by_mobile(p.get("phoneMob", ""))
    if time.time() - SMS_SENT.get(tel, 0) > 1800:
        return htm(0, "请先获取验证码")
    if not mem:
        return htm(0, "该手机号未注册")
    if len(p.get("password", "")) < 6:
        return htm(0, "密码至少 6 位")
    mem["password"] = p["password"]
    del SMS_SENT[tel]
    return htm(1, "密码修改成功")


def htm_update_paypwd(p):
    mem = MEMBERS.get(to_int(p.get("memberId")))
    if not mem:
        return htm(0, "用户不存在")
    mem["paypwd"] = p.get("newPwd", "")
    return htm(1, "支付密码设置成功")


def htm_account_pw_exist(p):
    mem = MEMBERS.get(to_int(p.get("memberId")))
    if not mem:
        return htm(0, "用户不存在", 0)
    return htm(1, "查询成功", 1 if mem["paypwd"] else 0)


def htm_member_pwd_exist(p):
    mem = MEMBERS.get(to_int(p.get("userId")))
    if not mem:
        return htm(0, "用户不存在", 0)
    return htm(1, "查询成功", 1 if mem["password"] else 0)


HTM = {"indexcontroller/sendPhoneMobMsg": htm_send_msg, "indexcontroller/setMessageRecord": htm_message_record,
       "membercontroller/updatePwdByPhoneMob": htm_update_pwd_by_mobile,
       "useraccountcontroller/updatePwdByMemberId": htm_update_paypwd,
       "useraccountcontroller/getAccountPwExist": htm_account_pw_exist,
       "membercontroller/getMemberPwdExist": htm_member_pwd_exist}

# (act, op) -> handler. Missing act or op means "index".
CALLS = {
    ("index", "index"): op_home, ("index", "special"): op_special, ("api_index", "apk_version"): op_apk_version,
    ("goods_class", "index"): op_goods_class, ("goods_class", "get_child_all"): op_get_child_all,
    ("brand", "recommend_list"): op_recommend_list, ("goods", "goods_list"): op_goods_list,
    ("goods", "goods_detail"): op_goods_detail, ("store", "store_detail"): op_store_detail,
    ("store", "goods_list"): op_store_goods_list,
    ("login", "index"): op_login, ("login", "get_code"): op_get_code, ("login", "registerforapp"): op_register,
    ("login", "find_passwordformobile"): op_find_password,
    ("member_index", "index"): op_member_index, ("member_index", "checkMemberInfoAll"): op_check_member_info_all,
    ("member_info_all", "back_input_memberinfo"): op_back_input_memberinfo, ("member_info_all", "fill"): op_fill,
    ("member_cart", "cart_add"): op_cart_add, ("member_cart", "cart_list"): op_cart_list,
    ("member_cart", "cart_edit_quantity"): op_cart_edit_quantity, ("member_cart", "cart_del"): op_cart_del,
    ("member_buy", "buy_step1"): op_buy_step1, ("member_buy", "buy_step2"): op_buy_step2,
    ("member_order", "order_list"): op_order_list, ("member_order", "order_quit"): op_order_quit,
    ("member_address", "address_list"): op_address_list, ("member_address", "address_add"): op_address_add,
    ("member_address", "address_edit"): op_address_edit, ("member_address", "address_del"): op_address_del,
    ("member_address", "area_list"): op_area_list,
    ("member_favorites", "favorites_add"): op_favorites_add, ("member_favorites", "favorites_list"): op_favorites_list,
    ("member_favorites", "favorites_del"): op_favorites_del,
    ("member_mycommissions", "index"): op_assets,
    ("member_mycommissions", "available_predeposit_details"): op_pd_details,
    ("member_mycommissions", "commissions_details"): op_commissions_details,
    ("member_mycommissions", "points_details"): op_points_details,
    ("member_mycommissions", "fanquan_list"): op_fanquan_list,
    ("member_mycommissions", "fanquan_details"): op_fanquan_details,
    ("member_mylower", "member_mylower_list"): op_mylower_list,
    ("member_mylower", "member_myLower_group_info"): op_mylower_group_info,
    ("weixin", "create_qrcode"): op_create_qrcode,
}
# Calls whose screens read datas.error only under code 200; every other error answers code 400.
ERRORS_AS_200 = {("goods", "goods_detail"), ("member_cart", "cart_add"), ("member_cart", "cart_list"),
                 ("member_buy", "buy_step1"), ("member_buy", "buy_step2"), ("login", "index"),
                 ("login", "get_code"), ("login", "registerforapp"), ("login", "find_passwordformobile")}


def call(p):
    act, op = p.get("act") or "index", p.get("op") or "index"
    fn = CALLS.get((act, op))
    if not fn:
        return {"code": 404, "datas": {"error": "没有这个接口"}}
    try:
        member = None
        if act.startswith("member_") or act == "weixin":
            member = MEMBERS.get(KEYS.get(p.get("key", "")))
            if not member:
                raise Fail("请登录")
        datas = fn(p, member)
        top = {}
        if isinstance(datas, tuple):
            datas, top = datas
        return dict({"code": 200, "datas": datas}, **top)
    except Fail as e:
        return {"code": 200 if (act, op) in ERRORS_AS_200 else 400, "datas": {"error": str(e)}}


# ---------------------------------------------------------------- pages and pictures

def product_page(p):
    g = GOODS.get(to_int(p.get("goods_id")))
    if not g:
        return None
    pics = "".join('<p><img src="%s" style="width:100%%"/></p>' % u for u in goods_images(g))
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3>%s%s</body></html>'
            % (html.escape(g["goods_name"]), html.escape(g["goods_name"]), g["goods_body"], pics))


def article(raw_query):
    title = unquote(raw_query.split("title=", 1)[1]) if "title=" in raw_query else ""
    a = next((a for a in SEED["articles"] if a["title"] == title), None)
    if not a:
        return {"status": 0, "message": "文章不存在", "result": None}
    return {"status": 1, "message": "成功", "result": {"title": a["title"], "content": a["content"]}}


def png(rows):
    """Grey-scale PNG from rows of 0..255 values."""
    raw = b"".join(b"\x00" + bytes(r) for r in rows)

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", len(rows[0]), len(rows), 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def gf_mul(x, y):
    z = 0
    for i in reversed(range(8)):
        z = (z << 1) ^ ((z >> 7) * 0x11D)
        z ^= ((y >> i) & 1) * x
    return z


def qr_png(text):
    """QR code (byte mode, error correction level L, version 1-5, mask 0) of text, as a PNG."""
    data = text.encode("utf-8")
    for ver, (dc, ec) in enumerate([(19, 7), (34, 10), (55, 15), (80, 20), (108, 26)], 1):
        if len(data) + 2 <= dc:
            break
    else:
        raise ValueError("text too long for the QR code")
    bits = "0100" + format(len(data), "08b") + "".join(format(b, "08b") for b in data)
    bits += "0" * min(4, dc * 8 - len(bits))
    bits += "0" * (-len(bits) % 8)
    words = [int(bits[i:i + 8], 2) for i in range(0, len(bits), 8)]
    words += [(0xEC, 0x11)[i % 2] for i in range(dc - len(words))]
    divisor, root = [0] * (ec - 1) + [1], 1          # Reed-Solomon error correction words
    for _ in range(ec):
        for j in range(ec):
            divisor[j] = gf_mul(divisor[j], root) ^ (divisor[j + 1] if j + 1 < ec else 0)
        root = gf_mul(root, 2)
    rem = [0] * ec
    for b in words:
        factor = b ^ rem.pop(0)
        rem.append(0)
        rem = [r ^ gf_mul(c, factor) for r, c in zip(rem, divisor)]
    words += rem

    size = 17 + 4 * ver
    mod = [[False] * size for _ in range(size)]
    fixed = [[False] * size for _ in range(size)]

    def put(x, y, dark):
        mod[y][x], fixed[y][x] = dark, True
    for i in range(size):                            # timing patterns
        put(6, i, i % 2 == 0)
        put(i, 6, i % 2 == 0)
    for cx, cy in ((3, 3), (size - 4, 3), (3, size - 4)):   # finder patterns and separators
        for dy in range(-4, 5):
            for dx in range(-4, 5):
                if 0 <= cx + dx < size and 0 <= cy + dy < size:
                    put(cx + dx, cy + dy, max(abs(dx), abs(dy)) not in (2, 4))
    if ver > 1:                                      # the one alignment pattern
        c = 4 * ver + 10
        for dy in range(-2, 3):
            for dx in range(-2, 3):
                put(c + dx, c + dy, max(abs(dx), abs(dy)) != 1)
    fmt = 0b01000                                    # level L, mask 0
    r = fmt
    for _ in range(10):
        r = (r << 1) ^ ((r >> 9) * 0x537)
    fbits = ((fmt << 10) | r) ^ 0x5412
    bit = lambda i: (fbits >> i) & 1 == 1
    for i in range(6):
        put(8, i, bit(i))
    put(8, 7, bit(6))
    put(8, 8, bit(7))
    put(7, 8, bit(8))
    for i in range(9, 15):
        put(14 - i, 8, bit(i))
    for i in range(8):
        put(size - 1 - i, 8, bit(i))
    for i in range(8, 15):
        put(8, size - 15 + i, bit(i))
    put(8, size - 8, True)
    i, right = 0, size - 1                           # data, in two-column zigzags from the bottom right
    while right >= 1:
        if right == 6:
            right = 5
        for vert in range(size):
            for j in range(2):
                x = right - j
                y = size - 1 - vert if ((right + 1) & 2) == 0 else vert
                if not fixed[y][x]:
                    if i < len(words) * 8:
                        mod[y][x] = (words[i >> 3] >> (7 - (i & 7))) & 1 == 1
                        i += 1
                    mod[y][x] ^= (x + y) % 2 == 0
        right -= 2
    scale, quiet = 8, 4
    rows = []
    for y in range(-quiet, size + quiet):
        row = []
        for x in range(-quiet, size + quiet):
            dark = 0 <= x < size and 0 <= y < size and mod[y][x]
            row += [0 if dark else 255] * scale
        rows += [row] * scale
    return png(rows)


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_request(b"")

    def do_POST(self):
        self.handle_request(self.rfile.read(int(self.headers.get("Content-Length") or 0)))

    def handle_request(self, body):
        path, _, raw = self.path.partition("?")
        # The request line arrives as Latin-1; a query may carry raw UTF-8 (RequestParams.toString()).
        raw = raw.encode("latin-1").decode("utf-8", "replace")
        with LOCK:
            if path == "/mobile/index.php" and raw.startswith("articlecontroller/getArticleByTitle.htm"):
                return self.send_json(article(raw))
            p = dict(parse_qsl(raw, keep_blank_values=True))
            p.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
            if path == "/mobile/index.php":
                return self.send_json(call(p))
            if path.startswith("/shop_server/") and path.endswith(".htm") and path[13:-4] in HTM:
                return self.send_json(HTM[path[13:-4]](p))
            if path == "/wap/tmpl/product_info.html":
                page = product_page(p)
                if page:
                    return self.send(200, "text/html; charset=utf-8", page.encode("utf-8"))
            if path.startswith("/data/upload/qrcode/"):
                qr = QRCODES.get(to_int(path[20:].replace(".png", ""), -1))
                if qr:
                    return self.send(200, "image/png", qr)
            elif path.startswith("/data/upload/") and path[13:] in IMAGES:
                return self.send(200, "image/png", PLACEHOLDER)
            if path == "/download/" + SEED["apk"]["file"]:
                with open(os.path.join(HERE, SEED["apk"]["file"]), "rb") as f:
                    return self.send(200, "application/vnd.android.package-archive", f.read())
            self.send(404, "text/plain; charset=utf-8", b"not found")

    def send_json(self, obj):
        self.send(200, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode("utf-8"))

    def send(self, status, kind, data):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stdout.write("%s %s\n" % (self.server.server_address[1], fmt % args))
        sys.stdout.flush()


def main():
    run_dir = sys.argv[1]
    load_seed()
    servers = [ThreadingHTTPServer(("127.0.0.1", port), Handler) for port in (80, 443, 8080)]
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(run_dir, "server.crt"), os.path.join(run_dir, "server.key"))
    for s in servers[1:]:
        s.socket = tls.wrap_socket(s.socket, server_side=True)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("shop stand-in listening on 127.0.0.1:80, :443 and :8080 (TLS)", flush=True)
    servers[0].serve_forever()


if __name__ == "__main__":
    main()
