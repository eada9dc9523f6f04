-- The event database that the CMS delivers into dataPath as event.sqlite. The columns stand in
-- the order that the screens read them by index.
CREATE TABLE events (id INTEGER PRIMARY KEY, name TEXT DEFAULT '', extra2 TEXT DEFAULT '',
  extra3 TEXT DEFAULT '', extra4 TEXT DEFAULT '', extra5 TEXT DEFAULT '', extra6 TEXT DEFAULT '',
  extra7 TEXT DEFAULT '', extra8 TEXT DEFAULT '', extra9 TEXT DEFAULT '', extra10 TEXT DEFAULT '',
  extra11 TEXT DEFAULT '', login_message TEXT DEFAULT '', extra13 TEXT DEFAULT '',
  extra14 TEXT DEFAULT '', login_type TEXT DEFAULT '');
CREATE TABLE pages (body TEXT DEFAULT '', id INTEGER PRIMARY KEY, parent_id INTEGER DEFAULT 0,
  title TEXT DEFAULT '', notes INTEGER DEFAULT 0, feedback INTEGER DEFAULT 0,
  feedback_link TEXT DEFAULT '', event_id INTEGER DEFAULT 0, kv INTEGER DEFAULT 0,
  question INTEGER DEFAULT 0, sort_order INTEGER DEFAULT 0, www INTEGER DEFAULT 0,
  www_link TEXT DEFAULT '', start_time TEXT DEFAULT '', end_time TEXT DEFAULT '',
  location TEXT DEFAULT '', map_id INTEGER DEFAULT 0, type TEXT DEFAULT 'page',
  kv_link TEXT DEFAULT '', image TEXT DEFAULT '', time_shown TEXT DEFAULT 'all',
  extra21 TEXT DEFAULT '', extra22 TEXT DEFAULT '', extra23 TEXT DEFAULT '',
  bookable INTEGER DEFAULT 0, extra25 TEXT DEFAULT '', extra26 TEXT DEFAULT '',
  show_date INTEGER DEFAULT 0, agenda INTEGER DEFAULT 0, extra29 TEXT DEFAULT '',
  template TEXT DEFAULT '', motion_parent TEXT DEFAULT '');
CREATE TABLE users (id INTEGER PRIMARY KEY, first_name TEXT DEFAULT '', last_name TEXT DEFAULT '',
  display_name TEXT DEFAULT '', image TEXT DEFAULT '', description TEXT DEFAULT '',
  kind TEXT DEFAULT 'person', company_text TEXT DEFAULT '', email TEXT DEFAULT '',
  extra9 TEXT DEFAULT '', extra10 TEXT DEFAULT '', extra11 TEXT DEFAULT '',
  extra12 TEXT DEFAULT '', extra13 TEXT DEFAULT '', extra14 TEXT DEFAULT '',
  extra15 TEXT DEFAULT '', extra16 TEXT DEFAULT '', extra17 TEXT DEFAULT '',
  extra18 TEXT DEFAULT '', extra19 TEXT DEFAULT '', extra20 TEXT DEFAULT '',
  extra21 TEXT DEFAULT '', extra22 TEXT DEFAULT '', extra23 TEXT DEFAULT '',
  extra24 TEXT DEFAULT '', motion_user_id TEXT DEFAULT '');
CREATE TABLE page_users (page_id INTEGER, user_id INTEGER, role TEXT DEFAULT '');
CREATE TABLE abstracts (id INTEGER PRIMARY KEY, title TEXT DEFAULT '', link TEXT DEFAULT '');
CREATE TABLE page_abstracts (page_id INTEGER, abstract_id INTEGER);
CREATE TABLE abstract_users (abstract_id INTEGER, user_id INTEGER);
CREATE TABLE linked_pages (page_id INTEGER, linked_id INTEGER);
CREATE TABLE sponsors (id INTEGER PRIMARY KEY, event_id INTEGER, image TEXT DEFAULT '');
CREATE TABLE maps (id INTEGER PRIMARY KEY, title TEXT DEFAULT '', latitude REAL, longitude REAL);
CREATE TABLE motion_info (motion_id INTEGER, group_name TEXT DEFAULT '', label TEXT DEFAULT '',
  text TEXT DEFAULT '');
